/*
 * Extends BaseListView with four tap handlers, opening a user by id, and loading messages by type.
 */
package com.android.ratelvideo.message.view;

import com.android.ratelvideo.orderlist.view.BaseListView;

public interface MessageView  extends BaseListView{
    void onClickDianzan();
    void onClickFollow();
    void onClickFinsi();
    void onClickShoucang();

    void startInfoActivity(String user_id);

    void getMessageList(int type);
}
