/*
 * Stands in for the Aliyun short-video recorder SDK's video quality (not served by any registry).
 */
package com.aliyun.struct.common;

public enum VideoQuality {
    HD
}
