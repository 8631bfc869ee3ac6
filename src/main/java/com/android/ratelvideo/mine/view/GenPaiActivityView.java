/*
 * Callbacks that a screen listing PlayEntity items implements. They cover the progress dialog and
 * load listener, back and click actions, and paged loading of items and user info.
 */
package com.android.ratelvideo.mine.view;

import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.http.entity.PlayEntity;

public interface GenPaiActivityView {

    void setProgerssDialogVis(boolean bool);

    LoadFrameLayout.LoadViewListener getLoadListener();

    void onBack();

    void onClickUserInfo();

    void onClickGenPai();

    void onClickItem(PlayEntity item);

    void getGenPaiList(int page,int pageSize);

    void getUserInfo();
}
