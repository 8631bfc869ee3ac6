/*
 * Pull-to-refresh model behind the notice list. refreshData posts the current page to the
 * notice-list endpoint: page 1 replaces the held notices and a later page is appended. It then
 * rebinds the list and sets the pull mode by whether the page was empty. refresh restarts at page
 * 1, loadMore asks for the page after the last one received, and the load-frame state and item
 * taps are passed through to the NoticeListView.
 */
package com.android.ratelvideo.setting.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.RSList;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;
import com.android.ratelvideo.orderlist.entity.RequestBase;
import com.android.ratelvideo.setting.entity.RSNotice;
import com.android.ratelvideo.setting.view.NoticeListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;

/**
 * 通知公告列表
 */
public class NoticeListModel extends RefreshableViewModel<RSNotice> implements LoadFrameLayout.LoadViewChangeState {

    /**
     * Last state pushed by the load frame through changeState, exposed to the layout as states.
     */
    private int states = 0;
    protected NoticeListView view;
    protected List<RSNotice> data;
    private int pageSize;
    private int pageIndex;
    /**
     * Page number of the most recent successful response, 0 until one arrives.
     */
    private int loadedPage;

    public NoticeListModel(RefreshableView view, NoticeListView v) {
        super(view);
        this.view = v;
        data = new ArrayList<RSNotice>();
        pageSize = 20;
        pageIndex = 1;
        // The first request is sent from the constructor, so the list starts loading as soon as
        // the activity creates the model.
        refreshData();
    }
    public int getItemLayout() {
        return R.layout.activity_notice_item;
    }


    @ItemPresentationModel(value = NoticeItemModel.class, factoryMethod = "newItemPresentationModel")
    public List<RSNotice> getData() {
        return data;
    }

    /**
     * Named by factoryMethod in the annotation above; each row gets its own NoticeItemModel.
     */
    public NoticeItemModel newItemPresentationModel() {
        return new NoticeItemModel(null);
    }


    /**
     * Moves to the page after the last one received before requesting, so the response is
     * appended because pageIndex is no longer 1.
     */
    public void loadMore() {

        pageIndex = loadedPage + 1;
        refreshData();
    }

    public String emptyMsg() {
        return "还没有通知公告";
    }

    public void refresh() {
        pageIndex = 1;
        refreshData();
    }
    public void refreshData() {
        // Copying pageIndex lets the callback use the page this request was for, even if refresh
        // or loadMore changes pageIndex before the reply.
        final int requestPage = pageIndex;
        ApiUtils.sendPostRequest(ApiUrls.消息列表.getUrl(), new RequestBase(requestPage, ""), new ERPModelCallBack<RSList<List<RSNotice>>, ResponseBase<RSList<List<RSNotice>>>>(view.getContext()) {
            @Override
            public void onSuccessData(RSList<List<RSNotice>> data) {
                // A missing body or list ends the refresh animation but leaves data and loadedPage
                // unchanged, so the next loadMore asks for the same page again.
                if (data == null || data.list == null) {
                    onRefreshComplete();
                } else {
                    // The page is the one captured when the request was sent.
                    if (requestPage == 1) {
                        NoticeListModel.this.data.clear();
                    }
                    NoticeListModel.this.data.addAll(data.list);
                    firePropertyChange("data");
                    onRefreshComplete();
                    // For example, after page 2 arrives loadedPage is 2 and loadMore requests 3;
                    // an empty page still updates it.
                    loadedPage = requestPage;
                    if (data.list.size() == 0) {//没有更多数据时只允许下拉刷新
                        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });

    }
    public String getTitle() {
        return "通知公告";
    }
    public void onBack() {
        view.onBack();
    }

    @Override
    public void changeState(int state) {
        // count is fired along with states so that bindings on the item count re-read it whenever
        // the load state changes.
        this.states = state;
        firePropertyChange("states");
        firePropertyChange("count");
    }

    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public int getStates() {
        return states;
    }

    public LoadFrameLayout.LoadViewListener getListener() {
        return view.getLoadListener();
    }
    /**
     * Positions past the end are ignored.
     */
    public void onItemClick(ItemClickEvent event) {
        int pos = event.getPosition();
        if (pos >= 0 && pos < data.size()) {
            view.onItemClick(data.get(pos));
        }
    }

}
