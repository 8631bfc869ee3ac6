/*
 * Stands in for the Aliyun VOD upload SDK's upload-auth requester (a cloud service, not served by
 * any registry). The app only creates it; no request is made, so the callback is never called.
 */
package com.alibaba.sdk.android.vod.upload.auth;

import com.aliyun.auth.common.AliyunVodUploadType;
import com.aliyun.auth.model.CreateImageForm;
import com.aliyun.auth.model.CreateVideoForm;

public class AliyunVodAuth {

    public AliyunVodAuth(VodAuthCallBack callBack) {
    }

    public interface VodAuthCallBack {
        void onCreateUploadVideoed(CreateVideoForm createVideoForm, String requestId);

        void onCreateUploadImaged(CreateImageForm createImageForm);

        void onSTSExpired(AliyunVodUploadType uploadType, String requestId);

        void onError(String code, String message);
    }
}
