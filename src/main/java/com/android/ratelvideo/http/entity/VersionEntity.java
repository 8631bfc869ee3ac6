/*
 * Version-check reply: a has_new_version flag, a message and nested VersionInfo details, null when
 * not set.
 */
package com.android.ratelvideo.http.entity;

public class VersionEntity {
    public boolean has_new_version;
    public VersionInfo data;
    public String msg;

    public static class VersionInfo {
        public int is_force;
        public String version;
        public String detail;
        public String download_link;
        public String app_store_link;
    }
}
