/*
 * Stands in for the Aliyun short-video recorder SDK's camera choice (not served by any registry).
 */
package com.aliyun.struct.recorder;

public enum CameraType {
    BACK
}
