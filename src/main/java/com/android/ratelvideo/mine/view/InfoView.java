/*
 * List screen callbacks for a user's videos, drafts and collections, with paged loaders, click
 * handlers and a progress dialog toggle. VideoItemModel calls onClickItem, startInfoActivity with
 * a user id string, and onLongClickDelete with a row position.
 */
package com.android.ratelvideo.mine.view;

import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.orderlist.view.BaseListView;

public interface InfoView extends BaseListView {

    void getCollectList(int page);

    void getUserInfo();

    void getDraftList(int type, int page);

    void onClickUserInfo();

    void onClickGuanzhu();

    void onClickZan();

    void onClickFans();

    void onClickAccount();

    void onClickItem(PlayEntity video);

    void setProgerssDialogVis(boolean b);

    void startInfoActivity(String aid);

    void onClickShare();

    void onClickMore();

    void onLongClickDelete(int index);


}
