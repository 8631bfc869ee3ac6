/*
 * Subclass of AliyunVideoRecorder that adds no members, so it behaves exactly like its parent.
 */
package com.android.ratelvideo.record.activity;

import com.aliyun.demo.recorder.AliyunVideoRecorder;

public class AliyunVideoRecorder1 extends AliyunVideoRecorder {

}
