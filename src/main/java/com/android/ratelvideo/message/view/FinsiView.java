/*
 * Extends BaseListView with opening a user, loading fans by type, and follow and unfollow calls
 * that each take a hash code, an id and a FensiItemModel.
 */
package com.android.ratelvideo.message.view;

import com.android.ratelvideo.message.model.FensiItemModel;
import com.android.ratelvideo.orderlist.view.BaseListView;

public interface FinsiView extends BaseListView {
    void startInfoActivity(String user_id);

    void getFansList(int type);

    void setFollowed(int hashCode, String id, FensiItemModel model);

    void setUnFollowed(int hashCode, String id, FensiItemModel model);
}
