/*
 * Narrows InfoView for a single user's video screen and adds follow and unfollow updates.
 */
package com.android.ratelvideo.mine.view;

/**
 * <p/>
 * Description:用户个人视频页面
 */
public interface InfoActivityView extends InfoView {

    void getCollectList(int page);

    void onClickShare();

    void setFollowed(String isfollow);

    void setUnFollowed(String isfollow);
}
