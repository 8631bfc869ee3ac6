/*
 * Stands in for the Aliyun VOD auth SDK's upload kind (not served by any registry).
 */
package com.aliyun.auth.common;

public enum AliyunVodUploadType {
    VIDEO, IMAGE
}
