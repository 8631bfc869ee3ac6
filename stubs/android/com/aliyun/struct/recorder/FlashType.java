/*
 * Stands in for the Aliyun short-video recorder SDK's flash setting (not served by any registry).
 */
package com.aliyun.struct.recorder;

public enum FlashType {
    OFF
}
