/*
 * Worker order list with two modes: inspection orders, requested with RQInsp, and finished repair
 * orders, requested with RQRepa status "1". isFinishModel picks the request, item layout, empty
 * message and row model; finished mode reuses the manager row layout and ManagerOrderItemModel
 * with isRepair true. Paging matches the manager list: page 1 replaces the list, later pages
 * append, and an empty page limits pulling to the start. setUIMode switches mode and reloads from
 * page 1, and deleteItem removes a row locally without a request.
 */
package com.android.ratelvideo.orderlist.model;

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
import com.android.ratelvideo.orderlist.entity.RQInsp;
import com.android.ratelvideo.orderlist.entity.RQRepa;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;
import com.android.ratelvideo.orderlist.view.OrderListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

/**
 * 巡检人员工单、报修工单
 *
 */
public class WorkerOrderListModel extends RefreshableViewModel<RSManagerOrder> implements LoadFrameLayout.LoadViewChangeState {
    protected OrderListView view;

    /**
     * Created once in the constructor and changed only in place.
     */
    protected List<RSManagerOrder> data;

    /**
     * Page for the next request, read into requestPage when the request is sent.
     */
    private int pageIndex;
    /**
     * Last page whose response arrived; a null response leaves it unchanged.
     */
    private int loadedPage;
    private boolean isFinishModel;

    /**
     * isRepairOrder starts it in finished mode, otherwise in inspection mode. Page 1 is requested
     * at once.
     */
    public WorkerOrderListModel(RefreshableView refreshableView, OrderListView view, boolean isRepairOrder) {
        super(refreshableView);
        this.view = view;
        this.isFinishModel = isRepairOrder;
        data = new ArrayList<>();
        pageIndex = 1;
        refreshData();
    }

    public int getItemLayout() {
        //  已完成工单 复用管理员界面
        return isFinishModel ? R.layout.activity_manager_order_item : R.layout.activity_worker_order_item;
    }

    @ItemPresentationModel(value = WorkerOrderItemModel.class, factoryMethod = "newItemPresentationModel")
    @Override
    public List<RSManagerOrder> getData() {
        return data;
    }

    public WorkerOrderItemModel newItemPresentationModel() {

        // ManagerOrderItemModel extends WorkerOrderItemModel, so the declared return type still
        // holds while finished mode gets the expandable row with its repair flag set to true.
        return isFinishModel ? new ManagerOrderItemModel(view, true) : new WorkerOrderItemModel(view);
    }


    @Override
    public void loadMore() {
        // Asks for the page after the last one received. The success handler appends rather than
        // replaces.
        pageIndex = loadedPage + 1;
        refreshData();
    }

    @Override
    public String emptyMsg() {
        return isFinishModel ? "还没有报修工单" : "还没有巡检工单";
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        refreshData();
    }


    public void refreshData() {
        if (isFinishModel) {
            getRepaFindList();
        } else {
            // Fixing the page here stops a refresh or loadMore during the request from changing
            // how this response is merged.
            final int requestPage = pageIndex;
            ApiUtils.sendGetRequest(ApiUrls.获取巡检列表, new RQInsp(requestPage),
                    new ERPModelCallBack<RSList<List<RSManagerOrder>>, ResponseBase<RSList<List<RSManagerOrder>>>>(view.getContext(), this) {
                        @Override
                        public void onSuccessData(RSList<List<RSManagerOrder>> data) {
                            // On a null response only onRefreshComplete runs.
                            if (data != null) {
                                // Only page 1 replaces the list. The page is the one the
                                // request was sent for.
                                if (requestPage == 1) {
                                    WorkerOrderListModel.this.data.clear();
                                }
                                if (data.list != null)
                                    WorkerOrderListModel.this.data.addAll(data.list);
                                firePropertyChange("data");
                                onRefreshComplete();
                                // A null response never reaches this line, so the next loadMore
                                // asks for the same page again.
                                loadedPage = requestPage;

                                // An empty page sets PULL_FROM_START, which stops pulling from the
                                // end; a page with rows sets BOTH.
                                if (data.list == null || data.list.size() == 0) {
                                    view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    view.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            } else {
                                onRefreshComplete();
                            }


                        }
                    });
        }
    }

    /**
     * Finished mode sends status "1" with no station id and merges the response exactly as the
     * inspection branch does.
     */
    private void getRepaFindList() {
        final int requestPage = pageIndex;
        ApiUtils.sendGetRequest(ApiUrls.报修工单列表, new RQRepa("1", requestPage),
                new ERPModelCallBack<RSList<List<RSManagerOrder>>, ResponseBase<RSList<List<RSManagerOrder>>>>(view.getContext(), this) {
                    @Override
                    public void onSuccessData(RSList<List<RSManagerOrder>> data) {
                        if (data != null) {
                            if (requestPage == 1) {
                                WorkerOrderListModel.this.data.clear();
                            }
                            if (data.list != null)
                                WorkerOrderListModel.this.data.addAll(data.list);
                            firePropertyChange("data");
                            onRefreshComplete();
                            loadedPage = requestPage;

                            if (data.list == null || data.list.size() == 0) {
                                view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            onRefreshComplete();
                        }


                    }
                });
    }

    public String getTitle() {
        return  "";
    }

    public void onBack() {
        view.onBack();
    }

    private int states = 0;

    /**
     * Fires "count" with "states" so the row count binding is read again on every load state
     * change.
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
     * RSManagerOrder doesn't override equals, so only the same instance matches; a row not in the
     * list is ignored and nothing is fired.
     */
    public void deleteItem(RSManagerOrder order) {
        if (data != null && data.contains(order)) {
            data.remove(order);
            firePropertyChange("data");
        }

    }

    public void onClickUserInfo() {
        view.onClickUserInfo();
    }


    /**
     * refreshPresentationModel makes the bindings read every property again, so itemLayout,
     * emptyMsg and the row factory follow the new mode; the old mode's rows stay until the page-1
     * response clears them.
     */
    public void setUIMode(boolean isFinishModel) {
        this.isFinishModel = isFinishModel;
        pageIndex = 1;
        refreshData();
        refreshPresentationModel();
    }
}
