/*
 * List model for a combined inspection and repair list that pages like the other list models but
 * builds its rows locally in refreshData instead of sending a request. refreshData clears data on
 * page 1, appends the built list, fires "data", ends the refresh and sets the pull mode from
 * whether the list had rows. isRepairOrder is set at construction or through setIsRepairOrder,
 * which reloads from page 1. Each row is a WorkerOrderItemModel on the worker row layout.
 */
package com.android.ratelvideo.orderlist.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;
import com.android.ratelvideo.orderlist.view.OrderListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

/**
 * 巡检人员工单、报修工单
 *
 */
public class WorkerRepairOrderListModel extends RefreshableViewModel<RSManagerOrder> implements LoadFrameLayout.LoadViewChangeState {
    protected OrderListView view;

    /**
     * Created once in the constructor and changed only in place.
     */
    protected List<RSManagerOrder> data;
    private boolean isRepairOrder = false;

    private int pageSize;

    private int pageIndex;

    /**
     * Builds page 1 at once, so view must be ready to take setMode calls.
     */
    public WorkerRepairOrderListModel(RefreshableView refreshableView, OrderListView view, boolean isRepairOrder) {
        super(refreshableView);
        this.view = view;
        this.isRepairOrder = isRepairOrder;
        data = new ArrayList<>();
        pageSize = 20;
        pageIndex = 1;
        refreshData();
    }

    public int getItemLayout() {

        return R.layout.activity_worker_order_item;

    }

    @ItemPresentationModel(value = WorkerOrderItemModel.class, factoryMethod = "newItemPresentationModel")
    @Override
    public List<RSManagerOrder> getData() {
        return data;
    }

    public WorkerOrderItemModel newItemPresentationModel() {

        return new WorkerOrderItemModel(view);
    }


    @Override
    public void loadMore() {
        // No separate loaded page is tracked here: refreshData finishes before returning, so
        // pageIndex is simply incremented.
        pageIndex++;
        refreshData();
    }

    @Override
    public String emptyMsg() {
        return "还没有巡检、报修单列表";
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        refreshData();
    }


    public void refreshData() {
        List<RSManagerOrder> list = new ArrayList<>();
        if (isRepairOrder) {

        } else {

        }
        // Page 1 replaces the rows; any later page appends to them.
        if (pageIndex == 1) {
            data.clear();
        }
        data.addAll(list);
        firePropertyChange("data");
        onRefreshComplete();

        // An empty list sets PULL_FROM_START, so pulling from the end stops until a list with rows
        // sets BOTH again.
        if (list == null || list.size() == 0) {
            view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            view.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    public String getTitle() {
        return "巡检、报修单列表";
    }

    public void onBack() {
        view.onBack();
    }

    private int states = 0;

    /**
     * Fires "count" with "states" so the row count binding is read again on every state change.
     */
    @Override
    public void changeState(int state) {
        states = state;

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
     * Goes through refresh, so a change of flag always restarts at page 1 and clears the old rows.
     */
    public void setIsRepairOrder(boolean isRepairOrder) {
        this.isRepairOrder = isRepairOrder;
        refresh();
    }

    /**
     * Matches only the same instance, since RSManagerOrder doesn't override equals; a row not in
     * the list is ignored.
     */
    public void deleteItem(RSManagerOrder order) {
        if (data != null && data.contains(order)) {
            data.remove(order);
            firePropertyChange("data");
        }

    }
}
