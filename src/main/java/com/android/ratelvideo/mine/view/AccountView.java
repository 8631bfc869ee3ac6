/*
 * Callbacks for an account screen: list behaviour from BaseListView plus two actions and paged
 * record loading by type.
 */
package com.android.ratelvideo.mine.view;

import com.android.ratelvideo.orderlist.view.BaseListView;

public interface AccountView extends BaseListView {

    void onClickChongzhi();

    void onClickTixian();

    void getGiftGoldRecord(int type,int page);
}
