/*
 * Extends BaseListView with opening a play by id, opening a user by id, and loading comments by
 * type.
 */
package com.android.ratelvideo.message.view;

import com.android.ratelvideo.orderlist.view.BaseListView;

public interface CommentsView extends BaseListView {
    void startVideoPlayCommentsActivity(int play_id);

    void startInfoActivity(String user_id);

    void getCommentsList(int type);
}
