/*
 * Extends the base list view with a callback for a clicked notice item.
 */
package com.android.ratelvideo.setting.view;

import com.android.ratelvideo.orderlist.view.BaseListView;
import com.android.ratelvideo.setting.entity.RSNotice;

public interface NoticeListView extends BaseListView{

    void onItemClick(RSNotice item);
}
