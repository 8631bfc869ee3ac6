/*
 * Holds a security-token response: a request id, an assumed-role user and a credentials object.
 * Each is read and written through a getter and setter pair.
 */
package com.android.ratelvideo.http.entity;

public class AliSTSEntiity {

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public AssumedRoleUserEntity getAssumedRoleUser() {
        return AssumedRoleUser;
    }

    public void setAssumedRoleUser(AssumedRoleUserEntity assumedRoleUser) {
        AssumedRoleUser = assumedRoleUser;
    }

    public CredentialsEntity getCredentials() {
        return Credentials;
    }

    public void setCredentials(CredentialsEntity credentials) {
        Credentials = credentials;
    }

    /**
     * Each field stays null until its setter is called, and nothing here checks the values.
     */
    private String RequestId;
    private AssumedRoleUserEntity AssumedRoleUser;
    private CredentialsEntity Credentials;

        /**
         * Static nested type for the assumed-role user, holding its role id and Arn as strings.
         * Being static, it can be built without an outer AliSTSEntiity instance.
         */
        public static class AssumedRoleUserEntity {

        private String AssumedRoleId;
        private String Arn;

        public String getAssumedRoleId() {
            return AssumedRoleId;
        }

        public void setAssumedRoleId(String assumedRoleId) {
            AssumedRoleId = assumedRoleId;
        }

        public String getArn() {
            return Arn;
        }

        public void setArn(String arn) {
            Arn = arn;
        }
    }

}
