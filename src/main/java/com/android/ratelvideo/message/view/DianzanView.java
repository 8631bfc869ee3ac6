/*
 * Extends BaseListView with opening a user by id and loading a follow list by type.
 */
package com.android.ratelvideo.message.view;

import com.android.ratelvideo.orderlist.view.BaseListView;

public interface DianzanView  extends BaseListView{
    void startInfoActivity(String user_id);

    void getFollowList(int type);
}
