/*
 * Backs a profile screen through data binding. It holds the shown user's details and a paged list
 * of videos for one of two tabs, released or collected. refreshData asks the view for the current
 * tab's list and for the user, and the view answers through setCollectList and refreshUserInfo.
 * Tab switches and loadMore change videoType and page before refreshing, so the next
 * setCollectList either replaces the list on page 1 or appends to it. Getters are read by the
 * binding, and each firePropertyChange name tells it which getter to read again.
 */
package com.android.ratelvideo.mine.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.view.InfoActivityView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class InfoActivityModel extends RefreshableViewModel<RSMessage> implements LoadFrameLayout.LoadViewChangeState {

    /**
     * Selected tab, one of the VideoType constants. It decides which list refreshData requests,
     * which item layout and empty message are used, and which tab header is highlighted.
     */
    public int videoType = VideoType.release;
    private List<PlayEntity> data;

    /**
     * Page to request next. A tab switch resets it to 1 and loadMore raises it; setCollectList
     * clears the list only while it is 1.
     */
    private int page = 1;
    public InfoActivityView view;
    /**
     * Load state passed in through changeState and read back by the binding through getStates.
     */
    private int states = 0;
    public UserInfo userInfo;
    /**
     * Label derived from the birthday in refreshUserInfo. It stays null until that runs, and
     * getTag2Vis treats null as hidden.
     */
    private String tag2;
    public InfoActivityModel(RefreshableView refreshableView, InfoActivityView view) {
        super(refreshableView);
        this.view = view;
        this.data = new ArrayList<>();
        this.userInfo = new UserInfo();
        // The first load starts here, so the view passed in must already be able to handle
        // getDraftList, getCollectList and getUserInfo.
        refreshData();
    }


    public void onBack() {
        view.onBack();
    }

    public String getTitle() {
        return "个人信息";
    }


    public String getGuanzhuCount() {
        return userInfo == null ? "0" : String.valueOf(userInfo.getAttention_count());
    }

    public String getFensiCount() {
        return userInfo == null ? "0" : String.valueOf(userInfo.getFans_count());
    }

    public String getSignature() {
        String ss  = "本宝贝暂时还没有想到酷酷的签名";
        if(userInfo != null){
            ss  = userInfo.getSignature();
            ss = TextUtils.isEmpty(ss) ? "本宝贝暂时还没有想到酷酷的签名" :ss;
        }
        return ss;
    }

    public void onClickRelease() {
        onClickTab(VideoType.release);
    }


    public void onClickCollection() {
        onClickTab(VideoType.collection);
    }

    /**
     * Each fired name matches a getter below, so the binding rereads the tab backgrounds, text
     * colors and item layout. The list for the new tab is then requested from page 1.
     */
    private void onClickTab(int videoType) {
        this.videoType = videoType;
        firePropertyChange("releaseVis");
        firePropertyChange("collectionVis");
        firePropertyChange("releaseTxtColor");
        firePropertyChange("collectTxtColor");
        firePropertyChange("itemLayout");
        page = 1;
        refreshData();
    }


    public int getReleaseVis() {
        return getBg(VideoType.release);
    }


    public int getCollectionVis() {
        return getBg(VideoType.collection);
    }

    /**
     * Returns 0 for the selected tab and 4 for the other, the values of View.VISIBLE and
     * View.INVISIBLE, so the unselected tab keeps its space.
     */
    public int getBg(int videoType) {
        return this.videoType == videoType ? 0 : 4;
    }


    public int getReleaseTxtColor() {
        return getTxtColor(VideoType.release);
    }

    public int getCollectTxtColor() {
        return getTxtColor(VideoType.collection);
    }


    public int getTxtColor(int videoType) {
        return (this.videoType == videoType) ? ResourcesManager.getColor(R.color.white) :
                ResourcesManager.getColor(R.color.color_999999);
    }

    /**
     * The binding builds one VideoItemModel per entry by calling newItemPresentationModel.
     */
    @Override
    @ItemPresentationModel(factoryMethod = "newItemPresentationModel", value = VideoItemModel.class)
    public List<PlayEntity> getData() {
        return data;
    }

    public int getItemLayout() {

        return videoType == VideoType.release ? R.layout.activity_video_item : R.layout.activity_video_collection_item;
    }

    /**
     * Each item model takes the videoType in force when it is created.
     */
    public VideoItemModel newItemPresentationModel() {
        return new VideoItemModel(view, videoType );
    }

    @Override
    public void refresh() {

    }

    /**
     * Requests the next page of the current tab, and setCollectList then appends because page is
     * above 1. The user is fetched again too, since refreshData always requests it.
     */
    @Override
    public void loadMore() {
        page++;
        refreshData();
    }

    public boolean getLoadVis() {
        return false;
    }

    /**
     * Receives one page of results from the view. A null list adds nothing but still fires the
     * change events and calls changeState(1). Example: on page 2 with 10 items held, a list of 5
     * leaves 15.
     */
    public void setCollectList(List<PlayEntity> list) {
        if (page == 1) {
            data.clear();
        }

        if (list != null) {
            data.addAll(list);
        }
        firePropertyChange("data");
        firePropertyChange("listViewVis");
        firePropertyChange("emptyViewVis");
        changeState(1);
    }

    public void refreshData() {
        if (videoType == VideoType.release) {
            view.getDraftList( 3, page);
        } else {
            view.getCollectList(page);
        }
        view.getUserInfo();
    }


    public final static class VideoType {
        public static final int collection = 2;      //收藏
        public static final int release = 0;         //发布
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

    @Override
    public String emptyMsg() {
        return videoType == VideoType.release ? "TA还没有发布过任何作品哦～" :"TA还没有收藏过任何作品哦～" ;
    }

    /**
     * Firing count together with states makes the binding reread getCount along with the new
     * state.
     */
    @Override
    public void changeState(int states) {
        this.states = states;
        firePropertyChange("states");
        firePropertyChange("count");
    }

    public void onClickUserInfo() {
        view.onClickUserInfo();
    }

    /**
     * Derives tag2 from the birthday. A date string such as 1990-05-20, split on dashes, passes 5
     * and 20 to UserInfoModel.getAstro. A string with fewer than three parts leaves tag2 empty,
     * and parts that are not integers make Integer.valueOf throw NumberFormatException.
     * refreshPresentationModel then rereads every property at once.
     */
    public void refreshUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        tag2 = "";
        String birthdayTime  = StringUtil.getStringTime2(userInfo.getBirthday_time());
        if(birthdayTime.contains("-")){
            if(birthdayTime.split("-").length >= 3){
                tag2 = UserInfoModel.getAstro(Integer.valueOf(birthdayTime.split("-")[1]),Integer.valueOf(birthdayTime.split("-")[2]));
            }
        }
        refreshPresentationModel();

    }

    public String getName() {
        return userInfo == null ? "" : userInfo.getName();
    }

    public String getIdCard() {
        return userInfo == null ? "" : "ID " + userInfo.getUser_id();
    }

    public String getAvatar() {
        return userInfo == null ? "" : userInfo.getAvatar();
    }

    public void onClickShare() {
        view.onClickShare();
    }

    public String getReleaseCount() {
        return userInfo == null ? "发布" : "发布(" + (userInfo.getPublish_play_count())+")";
    }

    public String getCollectCount() {
        return userInfo == null ? "收藏" : "收藏(" + (userInfo.getCollect_play_count())+")";
    }


    /**
     * Chooses unfollow or follow from the current flag, passing the user id to the view.
     */
    public void onClickFollowed() {

        if (userInfo.is_follow()) {
            view.setUnFollowed(userInfo.getUser_id());

        } else {
            view.setFollowed(userInfo.getUser_id());
        }
    }

    public String getFollow() {
        return userInfo.is_follow() ? "取消" : "关注";
    }

    public Drawable getFollowBg() {
        return ResourcesManager.getDrawable(userInfo.is_follow() ? R.drawable.bg_red_style3 : R.drawable.bg_red_style17);
    }

    /**
     * Updates the local copy without fetching it again. Following raises the fan count by one and
     * unfollowing lowers it, so 10 becomes 11 or 9. Only the three properties that depend on it
     * are fired.
     */
    public void setFollow(boolean follow) {
        userInfo.setIs_follow(follow);
        userInfo.setFans_count(follow ? userInfo.getFans_count()+1 :userInfo.getFans_count()-1);
        firePropertyChange("follow");
        firePropertyChange("followBg");
        firePropertyChange("fensiCount");
    }

    public String getAddress() {
        return userInfo == null ? "" : userInfo.getAddress();
    }

    public boolean getAddressVis() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getAddress());
    }

    public String getTag2(){
        return tag2;
    }

    public boolean getTag2Vis(){
       return !TextUtils.isEmpty(tag2);

    }
    
}
