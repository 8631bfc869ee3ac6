/*
 * Stands in for the Aliyun VOD auth SDK's create-video reply (not served by any registry).
 */
package com.aliyun.auth.model;

public class CreateVideoForm {
    private String uploadAuth;

    public String getUploadAuth() {
        return uploadAuth;
    }
}
