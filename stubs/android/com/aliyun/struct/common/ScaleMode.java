/*
 * Stands in for the Aliyun short-video recorder SDK's crop mode (not served by any registry).
 */
package com.aliyun.struct.common;

public enum ScaleMode {
    PS
}
