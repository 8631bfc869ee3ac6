/*
 * Callbacks UserInfoModel uses: click forwarding, onClickSex with the current sex, and save with
 * the checked UserInfo.
 */
package com.android.ratelvideo.mine.view;

import com.android.ratelvideo.login.view.BaseView;
import com.android.ratelvideo.mine.entity.UserInfo;

public interface UserInfoView extends BaseView {
    void onClickTime();

    void onClickSex(int sex);

    void save(UserInfo info);

    void onClickMore();

    void onClickAvatar();
}
