/*
 * Public-field comment record with an author, a reply target, parent content and a list of child
 * comments of the same type, so comments form a tree.
 */
package com.android.ratelvideo.http.entity;

import com.android.ratelvideo.mine.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PCommentEntity {

    public int comment_id;
    public String content;
    public String created_at;
    public String comment_status;
    public UserInfo user;
    public UserInfo to_user;
    public String parent_comment_content;
    public boolean isFillItem;
    /**
     * Starts as an empty list rather than null, so replies can be added without a null check.
     */
    public List<PCommentEntity> children = new ArrayList<PCommentEntity>();
}
