/*
 * Click callbacks for a settings screen, one per entry, on top of BaseView.
 */
package com.android.ratelvideo.mine.view;

import com.android.ratelvideo.login.view.BaseView;

public interface SettingView extends BaseView {

    void onClickVersion();

    void onClickAbout();

    void onClickRecord();

    void onClickUserFeedback();

    void onClickNotify();

    void onClickUserProtocol();
}
