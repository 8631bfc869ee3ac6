/*
 * Backs the signed-in user's own profile screen through data binding, with three video tabs:
 * released, drafts and collected. User details come from SPStorage, both at construction and in
 * refreshUserInfo. refreshData asks the view for the current tab's page and for the user, and the
 * view delivers the list through setCollectList, which replaces it on page 1 and appends
 * otherwise. onClickDeleteRefreshData calls the API directly: it chains two requests, removes the
 * video, then asks the view to load the user again.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.view.InfoView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoModel extends RefreshableViewModel<RSMessage> implements LoadFrameLayout.LoadViewChangeState {

    public int videoType = VideoType.release;
    private List<PlayEntity> data;
    /**
     * Read from SPStorage rather than fetched here. While it is null, the getters fall back to
     * zeros, empty strings or labels without counts.
     */
    private UserInfo userInfo;

    private int page = 1;
    public InfoView view;
    private int states = 0;
    /**
     * Changed only through setLoading, which also tells the binding to reread loadVis.
     */
    private boolean isLoading = false;


    public InfoModel(RefreshableView refreshableView, Context context, InfoView view) {
        super(refreshableView);
        this.view = view;
        this.data = new ArrayList<>();
        // The constructor starts no request, so the first list load depends on refreshData being
        // called later.
        userInfo = SPStorage.getUserInfo();
    }

    public String getTitle() {
        return "";
    }

    @Override
    public void changeState(int states) {
        this.states = states;
        firePropertyChange("states");
        firePropertyChange("count");
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        firePropertyChange("loadVis");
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

    public void onClickMore() {
        view.onClickMore();
    }

    public String getZanCount() {
        return userInfo == null ? "0" : String.valueOf(userInfo.getLikes_count());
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

    @Override
    @ItemPresentationModel(factoryMethod = "newItemPresentationModel", value = VideoItemModel.class)
    public List<PlayEntity> getData() {
        return data;
    }

    /**
     * Picks the row layout by tab. Release and draft each have their own layout, and any other
     * value gets the collection layout.
     */
    public int getItemLayout() {

        return videoType == VideoType.release ? R.layout.activity_video_item : (videoType == VideoType.draft ?
                R.layout.activity_video_draft_item  : R.layout.activity_video_collection_item);
    }

    public VideoItemModel newItemPresentationModel() {
        return new VideoItemModel(view, videoType);
    }

    /**
     * Draft and release both use getDraftList and differ only in the first argument, 0 or 3; any
     * other tab uses getCollectList. The user is fetched again on every call, including each
     * loadMore.
     */
    public void refreshData() {
        if (videoType == VideoType.draft) {
            view.getDraftList(0, page);
        } else if (videoType == VideoType.release) {
            view.getDraftList( 3, page);
        } else {
            view.getCollectList(page);
        }
        view.getUserInfo();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {
        // After this, page is above 1, so setCollectList appends the result instead of replacing
        // the list.
        page++;
        refreshData();
    }

    public void onClickRelease() {
        onClickTab(VideoType.release);
    }

    public void onClickDraft() {
        onClickTab(VideoType.draft);
    }


    public void onClickCollection() {
        onClickTab(VideoType.collection);
    }

    /**
     * Fires every tab-dependent property so all three tab headers and the item layout are reread,
     * then reloads page 1 of the new tab.
     */
    private void onClickTab(int videoType) {
        this.videoType = videoType;
        firePropertyChange("releaseVis");
        firePropertyChange("draftsVis");
        firePropertyChange("collectionVis");
        firePropertyChange("releaseTxtColor");
        firePropertyChange("draftsTxtColor");
        firePropertyChange("collectTxtColor");
        firePropertyChange("itemLayout");
        page = 1;
        refreshData();
    }


    public int getReleaseVis() {
        return getBg(VideoType.release);
    }

    public int getDraftsVis() {
        return getBg(VideoType.draft);
    }

    public int getCollectionVis() {
        return getBg(VideoType.collection);
    }

    /**
     * Returns 0 for the selected tab and 4 otherwise, the values of View.VISIBLE and
     * View.INVISIBLE.
     */
    public int getBg(int videoType) {
        return this.videoType == videoType ? 0 : 4;
    }


    public int getReleaseTxtColor() {
        return getTxtColor(VideoType.release);
    }

    public int getDraftsTxtColor() {
        return getTxtColor(VideoType.draft);
    }

    public int getCollectTxtColor() {
        return getTxtColor(VideoType.collection);
    }

    public int getTxtColor(int videoType) {
        return (this.videoType == videoType) ? ResourcesManager.getColor(R.color.white) :
                ResourcesManager.getColor(R.color.color_999999);
    }



    @Override
    public String emptyMsg() {
        // A three-way choice that follows the tabs: any videoType other than release or draft gets
        // the collection message.
        return videoType == VideoType.release ? "TA还没有发布过任何作品哦～" : videoType == VideoType.draft ?"TA还没有草稿哦～" :"TA还没有收藏过任何作品哦～" ;

    }

    public void onClickUserInfo() {
        view.onClickUserInfo();
    }

    /**
     * Rereads the stored user and fires by name each property derived from it. A new getter that
     * depends on userInfo only refreshes here if its name is added to this list.
     */
    public void refreshUserInfo() {
       userInfo = SPStorage.getUserInfo();
        firePropertyChange("name");
        firePropertyChange("idCard");
        firePropertyChange("avatar");
        firePropertyChange("address");
        firePropertyChange("signature");
        firePropertyChange("addressVis");
        firePropertyChange("emptyViewVis");
        firePropertyChange("zanCount");
        firePropertyChange("guanzhuCount");
        firePropertyChange("fensiCount");
        firePropertyChange("astro");
        firePropertyChange("astroVis");
        firePropertyChange("releaseCount");
        firePropertyChange("draftsCount");
        firePropertyChange("collectCount");

    }

    public String getName(){
        return userInfo == null ? "" : userInfo.getName();
    }
    public String getIdCard(){
        // Shows nothing, rather than the ID prefix alone, when the stored user has no id.
        return userInfo == null || TextUtils.isEmpty(userInfo.getUser_id()) ? "" :  "ID "+userInfo.getUser_id();
    }

    public String getAvatar() {
        return userInfo == null ? "" : userInfo.getAvatar();
    }

    /**
     * Page 1 replaces the list and later pages append; a null list adds nothing. Unlike
     * changeState, this does not fire count, so getCount is not reread here.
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
    }

    public void onClickShare() {
        view.onClickShare();
    }

    public String getReleaseCount() {
        return userInfo == null ? "发布" : "发布(" + (userInfo.getPublish_play_count())+")";
    }

    public String getDraftsCount() {
        return userInfo == null ? "草稿" : "草稿(" + (userInfo.getDrafts_play_count())+")";
    }

    public String getCollectCount() {
        return userInfo == null ? "收藏" : "收藏(" + (userInfo.getCollect_play_count())+")";
    }

    public void onClickAccount() {
        view.onClickAccount();
    }

    /**
     * Deletes the item at index in two steps: setUnCollect for its play id, then delete. delete
     * runs after a successful setUnCollect response and also after a setUnCollect network failure,
     * but not after an unsuccessful HTTP response. The guard skips any index at or past the end of
     * the list.
     */
    public void onClickDeleteRefreshData(int index) {
        if (data != null && data.size() > index) {
            // Keeping the entity lets the callbacks remove it by object rather than by position,
            // so items that shift while the calls run do not change which entry is removed.
            final PlayEntity rsVideo = data.get(index);
            Api.getMiHuanService(view.getContext()).setUnCollect( rsVideo.getPlay_id()).enqueue(new Callback<CommitResult>() {
                @Override
                public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {

                    // Only the HTTP status of the setUnCollect response decides whether delete
                    // follows.
                    if (response != null && response.isSuccessful()) {

                        CommitResult result = response.body();
                        Api.getMiHuanService(view.getContext()).delete( rsVideo.getPlay_id()).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response != null && response.isSuccessful()) {
                                    String succ = response.body();
                                    // Success is judged by the body text containing 200, on top of
                                    // the HTTP status check.
                                    if(succ.contains("200")){
                                        Toast.makeText(view.getContext(),"删除成功！",Toast.LENGTH_SHORT).show();
                                        data.remove(rsVideo);
                                        firePropertyChange("data");
                                        // Asks the view to fetch the user again once the entry is
                                        // gone from the list.
                                        view.getUserInfo();
                                    }else{
                                        Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                    }
                }


                // A network failure of setUnCollect still goes on to delete, with the same success
                // and failure handling as the path above.
                @Override
                public void onFailure(Call<CommitResult> call, Throwable t) {

                    Api.getMiHuanService(view.getContext()).delete( rsVideo.getPlay_id()).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response != null && response.isSuccessful()) {
                                String succ = response.body();
                                if(succ.contains("200")){
                                    Toast.makeText(view.getContext(),"删除成功！",Toast.LENGTH_SHORT).show();
                                    data.remove(rsVideo);
                                    firePropertyChange("data");
                                    view.getUserInfo();
                                }else{
                                    Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(view.getContext(),"删除失败！",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    public void onClickFans() {
        view.onClickFans();
    }

    public void onClickGuanzhu() {
        view.onClickGuanzhu();
    }

    public void onClickZan() {
        view.onClickZan();
    }

    public boolean getLoadVis() {
        return isLoading;
    }

    /**
     * Reports empty whenever the list has no entries, whatever the load state.
     */
    @Override
    public boolean getEmptyViewVis(){
        return data.size() == 0;
    }

    public String getAddress() {
        return userInfo == null ? "" : userInfo.getAddress();
    }

    public boolean getAddressVis() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getAddress());
    }

    /**
     * Comes straight from the stored user; getAstroVis shows it only when it is non-empty.
     */
    public String getAstro(){
        return userInfo == null ? "" : userInfo.getAstro();
    }

    public boolean getAstroVis(){
        return  userInfo != null && !TextUtils.isEmpty(userInfo.getAstro());
    }


    /**
     * Constants compared against videoType to pick the request, layout, text colors and empty
     * message.
     */
    public final static class VideoType {
        public static final int collection = 2;      //收藏
        public static final int draft = 1;           //草稿
        public static final int release = 0;         //发布
    }


}
