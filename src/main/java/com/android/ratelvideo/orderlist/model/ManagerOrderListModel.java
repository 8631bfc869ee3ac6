/*
 * Paged pull-to-refresh list of repair orders for the manager screen. The constructor requests
 * page 1 at once; refresh resets to page 1, and loadMore asks for the page after the last one
 * loaded, and both go through refreshData. With isRepair, refreshData sends status "0" with the
 * station id, otherwise only the page. Each success handler merges the rows, fires "data", ends
 * the refresh and sets the pull mode. LoadFrameLayout state changes are mirrored into states and
 * count for binding.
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
import com.android.ratelvideo.orderlist.entity.RQRepa;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;
import com.android.ratelvideo.orderlist.view.OrderListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

/**
 * 管理员工单
 *
 */
public class ManagerOrderListModel extends RefreshableViewModel<RSManagerOrder> implements LoadFrameLayout.LoadViewChangeState {
    protected OrderListView view;

    /**
     * Created once in the constructor and then cleared or appended in place, never reassigned, so
     * the bound list stays the same object.
     */
    protected List<RSManagerOrder> data;

    private int pageSize;

    /**
     * Page for the next request, copied into requestPage when that request is sent.
     */
    private int pageIndex;
    /**
     * Last page whose response arrived; 0 until the first success, so a loadMore before then asks
     * for page 1.
     */
    private int loadedPage;
    private boolean isRepair;
    private String staId;

    /**
     * The first request goes out from the constructor, so view must already give a usable context.
     */
    public ManagerOrderListModel(RefreshableView refreshableView, OrderListView view, boolean isRepair, String staId) {
        super(refreshableView);
        this.view = view;
        this.isRepair = isRepair;
        this.staId = staId;
        data = new ArrayList<>();
        pageSize = 20;
        pageIndex = 1;
        refreshData();
    }

    public String getStaId() {
        return staId;
    }

    public int getItemLayout() {
        return R.layout.activity_manager_order_item;
    }

    @ItemPresentationModel(value = ManagerOrderItemModel.class, factoryMethod = "newItemPresentationModel")
    @Override
    public List<RSManagerOrder> getData() {
        return data;
    }

    /**
     * Each row gets a fresh ManagerOrderItemModel with the same view and the isRepair flag, which
     * governs the urgency icon.
     */
    public ManagerOrderItemModel newItemPresentationModel() {
        return new ManagerOrderItemModel(view, isRepair);
    }


    @Override
    public void loadMore() {
        // Ask for the page after the last one received. The success handler then appends rather
        // than replaces.
        pageIndex = loadedPage + 1;
        refreshData();
    }

    @Override
    public String emptyMsg() {
        return "还没报修工单";
    }

    @Override
    public void refresh() {
        // Page 1 makes the success handler clear the list before adding the response.
        pageIndex = 1;
        refreshData();
    }

    public void refreshData() {
        if (isRepair) {
            getRepaFindList(staId);
        } else {
            // requestPage fixes the page now, so a refresh or loadMore that changes pageIndex
            // while this request is pending doesn't change how its response is merged.
            final int requestPage = pageIndex;
            ApiUtils.sendGetRequest(ApiUrls.报修工单列表, new RQRepa(requestPage),
                    new ERPModelCallBack<RSList<List<RSManagerOrder>>, ResponseBase<RSList<List<RSManagerOrder>>>>(view.getContext(), this) {
                        @Override
                        public void onSuccessData(RSList<List<RSManagerOrder>> data) {
                            // On a null response only onRefreshComplete runs.
                            if (data != null) {
                                // Only page 1 replaces the list; later pages append. The page is
                                // the one the request was sent for.
                                if (requestPage == 1) {
                                    ManagerOrderListModel.this.data.clear();
                                }
                                if (data.list != null)
                                    ManagerOrderListModel.this.data.addAll(data.list);
                                firePropertyChange("data");
                                onRefreshComplete();
                                // Set only on a non-null response, so after a null response the
                                // next loadMore asks for the same page again.
                                loadedPage = requestPage;

                                // If page 3 comes back empty, the mode becomes PULL_FROM_START and
                                // pulling from the end stops until a response with rows sets BOTH
                                // again.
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
     * Repair branch: sends status "0" with the station id and merges the response exactly as the
     * other branch does.
     */
    private void getRepaFindList(String staId) {
        final int requestPage = pageIndex;
        ApiUtils.sendGetRequest(ApiUrls.报修工单列表, new RQRepa("0", requestPage,staId),
                new ERPModelCallBack<RSList<List<RSManagerOrder>>, ResponseBase<RSList<List<RSManagerOrder>>>>(view.getContext(), this) {
                    @Override
                    public void onSuccessData(RSList<List<RSManagerOrder>> data) {
                        if (data != null) {
                            if (requestPage == 1) {
                                ManagerOrderListModel.this.data.clear();
                            }
                            if (data.list != null)
                                ManagerOrderListModel.this.data.addAll(data.list);
                            firePropertyChange("data");
                            onRefreshComplete();
                            // Same rule as the other branch: a null response leaves loadedPage
                            // unchanged.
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
        return isRepair ? "报修工单" : "报修工单";
    }

    public void onBack() {
        view.onBack();
    }

    private int states = 0;

    /**
     * Fires "count" along with "states" so bindings on the row count are read again whenever the
     * load state changes.
     */
    @Override
    public void changeState(int state) {
        states = state;

        firePropertyChange("states");
        firePropertyChange("count");
    }

    /**
     * Counts every row held, appended pages included.
     */
    public int getCount() {
        return data != null ? data.size() : 0;
    }


    public int getStates() {
        return states;
    }

    public LoadFrameLayout.LoadViewListener getListener() {
        return view.getLoadListener();
    }


    public void onClickUserInfo() {
        view.onClickUserInfo();
    }
}
