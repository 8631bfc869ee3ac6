/*
 * Holds a paged list of RSMessage for a pull-to-refresh screen and drives loading through
 * SearchView. The constructor requests page 1, and loadMore moves to the next page and requests it
 * again. The view then delivers each page to setFollowList, which replaces the data on page 1 and
 * appends it on later pages. It then fires property changes so the bound list, count and state
 * update.
 */
package com.android.ratelvideo.search.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.message.entity.RSFensi;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.model.CommentsItemModel;
import com.android.ratelvideo.search.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class SearchModel  extends RefreshableViewModel<RSFensi> implements LoadFrameLayout.LoadViewChangeState {


    private List<RSMessage> data;

    /**
     * The page number sent to view.getSearchList; it starts at 1 and only loadMore changes it.
     */
    private int pageIndex = 1;
    private int pageSize;

    public SearchView view;
    /**
     * The load state shown by the bound layout; changeState sets it, and getStates exposes it to
     * binding.
     */
    private int states = 0;



    public SearchModel(RefreshableView refreshableView, SearchView view) {
        super(refreshableView);
        this.view = view;
        data = new ArrayList<>();
        // Runs last so the view's request goes out after data and view are set.
        refreshData();
    }
    public String getTitle() {
        return "留言";
    }

    public void onBack() {
        view.onBack();
    }

    @Override
    public void changeState(int state) {
        states = state;
        firePropertyChange("states");
        // Also fires "count" so any binding on getCount refreshes together with the state.
        firePropertyChange("count");
    }

    @Override
    @ItemPresentationModel(value = CommentsItemModel.class, factoryMethod = "newItemPresentationModel")
    public List<RSMessage> getData() {
        return data;
    }

    public int getItemLayout() {
        return R.layout.activity_comment_item;
    }
    /**
     * The annotation on getData names this method as its factory; each call builds a fresh item
     * model that shares the same view.
     */
    public SearchItemModel newItemPresentationModel() {
        return new SearchItemModel(view);
    }
    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
        // For example, after page 1 has loaded, the first loadMore requests page 2 and the next
        // requests page 3.
        pageIndex++;
        refreshData();
    }

    public void refreshData() {
       view.getSearchList(pageIndex);
    }

    public LoadFrameLayout.LoadViewListener getListener() {
        return view.getLoadListener();
    }

    @Override
    public String emptyMsg() {
        return "没有评论";
    }
    public int getCount() {
        return data != null ? data.size(): 0;
    }
    public int getStates(){
        return states;
    }
    public void setFollowList(List<RSMessage> list) {
        // With pageIndex 1 the old items are dropped, so a first page replaces the list; on page 2
        // and later the new items are appended. A null list adds nothing but still fires the
        // changes.
        if (pageIndex == 1) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        firePropertyChange("data");
        firePropertyChange("listViewVis");
        // Every delivery, including an empty or null list, ends with state 1.
        changeState(1);
    }

}
