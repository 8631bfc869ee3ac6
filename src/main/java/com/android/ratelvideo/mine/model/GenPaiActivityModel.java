/*
 * Presentation model for a screen listing videos in a hot tab and a new tab, with a header showing
 * the current user's name, ID, avatar and play count. Each refreshData asks the view for one page
 * of the current tab and also for the user info. Replies come back through setGenPaiList and
 * refreshUserInfo. Tab clicks reset the page to 1 and loadMore advances it, so page decides
 * whether a list reply replaces data or extends it.
 */
package com.android.ratelvideo.mine.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.mine.entity.RSGenPaiUserInfo;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.view.GenPaiActivityView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class GenPaiActivityModel extends RefreshableViewModel<RSMessage> implements LoadFrameLayout.LoadViewChangeState {
    /**
     * Tab values kept in videoType; these are not the numbers sent in requests (see refreshData).
     */
    public static final class VideoType {
        public static final int hot_type = 0;
        public static final int new_type = 2;
    }

    public int videoType = VideoType.hot_type;
    private int page = 1;
    private int states = 0;
    public GenPaiActivityView view;

    private List<PlayEntity> data;
    public UserInfo userInfo;
    private int playCount;
    private String playTitle;

    public GenPaiActivityModel(RefreshableView refresh, GenPaiActivityView view) {
        super(refresh);
        this.view = view;
        data = new ArrayList<>();
        // Starts with an empty UserInfo so the header getters have an object before the first
        // reply.
        userInfo = new UserInfo();
    }

    public void onBack() {
        view.onBack();
    }

    public String getTitle() {
        return "跟拍";
    }

    public void onClickHot() {
        onClickTab(VideoType.hot_type);
    }

    public void onClickNew() {
        onClickTab(VideoType.new_type);
    }

    /**
     * Signals the background and visibility properties of both tabs before reloading, so both the
     * old and the new tab redraw.
     */
    private void onClickTab(int type) {
        this.videoType = type;
        firePropertyChange("hotBg");
        firePropertyChange("newBg");
        firePropertyChange("hotVis");
        firePropertyChange("newVis");
        page = 1;
        refreshData();
    }

    public Drawable getHotBg() {
        return  getBg(VideoType.hot_type);
    }

    public Drawable getNewBg() {
        return  getBg(VideoType.new_type);
    }

    public Drawable getBg(int type) {
        return videoType == type ?ResourcesManager.getDrawable(R.color.bg_black3):ResourcesManager.getDrawable(R.color.bg_black3);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
        page++;
        refreshData();
    }

    public void refreshData() {
        // The request uses 0 for hot and 1 for anything else, so new_type, stored as 2, is sent as
        // 1.
        if (videoType == VideoType.hot_type) {
            view.getGenPaiList(0, page);
        } else {
            view.getGenPaiList(1, page);
        }
        // User info is fetched again on every call, loadMore included.
        view.getUserInfo();
        firePropertyChange("hotVis");
    }
    @Override
    public String emptyMsg() {
        return videoType == VideoType.hot_type ? "还没有热门" : "还没有最新";
    }
    @Override
    @ItemPresentationModel(factoryMethod = "newItemPresentationModel", value = GenPaiItemModel.class)
    public List<PlayEntity> getData() {
        return data;
    }

    public int getItemLayout() {
        return R.layout.activity_genpai_item;
    }

    /**
     * Items take the videoType current at the time they are created.
     */
    public GenPaiItemModel newItemPresentationModel() {
        return new GenPaiItemModel(view,videoType);
    }

    @Override
    public void changeState(int state) {
        this.states = state;
        firePropertyChange("states");
        firePropertyChange("count");
    }

    public void onClickUserInfo() {
        view.onClickUserInfo();
    }


    /**
     * Replaces userInfo with the reply's user and stores the play count. refreshPresentationModel
     * then has every bound property read again. A null user leaves the name, ID and avatar empty.
     */
    public void refreshUserInfo(RSGenPaiUserInfo rsUserInfoEntity) {
        this.userInfo = rsUserInfoEntity.getUser();
        this.playCount= rsUserInfoEntity.getPlay_copy_count();
        refreshPresentationModel();
    }

    public String getName() {
        return userInfo == null ? "" : userInfo.getName();
    }
    /**
     * Empty when there is no user or its id is empty; otherwise ID, a space and the id, so an id
     * of 42 gives ID 42.
     */
    public String getIdCard() {
        return userInfo == null || TextUtils.isEmpty(userInfo.getUser_id()) ? "" : "ID " + userInfo.getUser_id();
    }
    public String getAvatar() {
        return userInfo == null ? "" : userInfo.getAvatar();
    }

    public void setGenPaiList(List<PlayEntity> rsFollowEntities) {
        // Relies on page still matching the request this reply answers; page 1 clears the list
        // first.
        if (page == 1) {
            data.clear();
        }
        if (rsFollowEntities != null) {
            data.addAll(rsFollowEntities);
        }
        firePropertyChange("data");
        firePropertyChange("listViewVis");
        changeState(1);
    }
    public LoadFrameLayout.LoadViewListener getListener() {
        return view.getLoadListener();
    }

    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public int getStates() {
        return states;
    }

    /**
     * Shows 0 until refreshUserInfo has run.
     */
    public String getPlayCount() {
        return   String.valueOf(playCount);
    }
    /**
     * Stays null until setPlayTitlel is called.
     */
    public String getPlayTitle() {
        return   playTitle ;
    }
    public void setPlayTitlel(String playTitle) {
        this.playTitle=playTitle;
    }

    public void onClickGenPai(){
        view.onClickGenPai();
    }

    public int getHotVis() {
        return    getBgVis ( VideoType.hot_type);
    }
    public int getNewVis() {
        return    getBgVis ( VideoType.new_type);
    }
    /**
     * The selected tab's marker is VISIBLE and the other is INVISIBLE, which hides it but keeps
     * its space in the layout.
     */
    public int getBgVis(int type) {
        return    videoType == type ?LinearLayout.VISIBLE:LinearLayout.INVISIBLE;
    }

}
