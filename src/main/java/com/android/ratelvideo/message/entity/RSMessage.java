package com.android.ratelvideo.message.entity;

import com.android.ratelvideo.mine.entity.UserInfo;

/**
 * One notification row: who sent it, the text, the time and, for likes and comments, the play it
 * is about.
 */
public class RSMessage {

    private UserInfo user;
    private String message;
    private String created_at;
    private ExtData ext_data;

    public UserInfo getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public ExtData getExt_data() {
        return ext_data;
    }

    /**
     * The play a notification is about: its cover, the comment text and the play id.
     */
    public static class ExtData {

        private String cover;
        private String content;
        private int pid;

        public String getCover() {
            return cover;
        }

        public String getContent() {
            return content;
        }

        public int getPid() {
            return pid;
        }
    }
}
