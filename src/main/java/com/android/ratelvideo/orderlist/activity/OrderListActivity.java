/*
 * Shows a pull-to-refresh list of RSManagerOrder entries and opens a details screen for each kind
 * of tap. The intent extras "isManager" and "isRepairOrder" decide which model loads the list. The
 * base class receives that model and the layout, and the activity itself serves as the load
 * listener and the view callbacks. Each tap hands the order, or one of its devices, to the next
 * screen through intent extras.
 */
package com.android.ratelvideo.orderlist.activity;

import android.content.Intent;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.orderdetails.activity.OrderDetailsActivity;
import com.android.ratelvideo.orderdetails.activity.RepairOrderAllDetailsActivity;
import com.android.ratelvideo.orderdetails.activity.RepairOrderDetailsActivity;
import com.android.ratelvideo.orderdetails.activity.RoutingInspectionDetailsActivity;
import com.android.ratelvideo.orderlist.entity.DeviceVos;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;
import com.android.ratelvideo.orderlist.model.ManagerOrderListModel;
import com.android.ratelvideo.orderlist.model.WorkerOrderListModel;
import com.android.ratelvideo.orderlist.view.OrderListView;

/**
 * 工单列表: a manager's repair orders, or a worker's inspections ("isRepairOrder": the finished
 * repair orders).
 */
public class OrderListActivity extends RefreshListActivity<RSManagerOrder> implements OrderListView {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected RefreshableViewModel<RSManagerOrder> createModel(RefreshableView refreshableView) {
        // A missing "isManager" extra defaults to false, so the worker model is used.
        // "isRepairOrder" also defaults to false in both branches. Only the manager model takes a
        // fourth argument, which is passed here as null.
        if (getIntent().getBooleanExtra("isManager", false)) {
            return new ManagerOrderListModel(refreshableView, this, getIntent().getBooleanExtra("isRepairOrder", false), null);
        }
        return new WorkerOrderListModel(refreshableView, this, getIntent().getBooleanExtra("isRepairOrder", false));
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        // Returns the activity itself, so load events from the frame come back to this class.
        return this;
    }

    /**
     * 巡检详情
     */
    @Override
    public void onItemClick(RSManagerOrder orderModel) {
        // The whole order is sent as the "order" extra, so RSManagerOrder has to be a type an
        // Intent can carry.
        Intent intent = new Intent(this, RoutingInspectionDetailsActivity.class);
        intent.putExtra("order", orderModel);
        startActivity(intent);
    }

    /**
     * 故障详情: read-only once the order is finished.
     */
    @Override
    public void onItemClick(RSManagerOrder orderModel, int position) {
        // position indexes the order's deviceVos list. A position outside the list makes List.get
        // throw IndexOutOfBoundsException.
        DeviceVos device = orderModel.deviceVos.get(position);
        Intent intent;
        // A formStatus of "1" opens the all-details screen with only objId. Any other status,
        // including null (equals on the literal never throws), opens the editable screen with
        // isEdit taken from signSuccess, plus isOwn and staId.
        if ("1".equals(orderModel.formStatus)) {
            intent = new Intent(this, RepairOrderAllDetailsActivity.class);
        } else {
            intent = new Intent(this, RepairOrderDetailsActivity.class);
            intent.putExtra("isEdit", orderModel.signSuccess);
            intent.putExtra("isOwn", device.getIsOwn());
            intent.putExtra("staId", orderModel.staId);
        }
        // Both target screens receive the device's objId.
        intent.putExtra("objId", device.objId);
        startActivity(intent);
    }

    /**
     * 报修工单详情
     */
    @Override
    public void onOrderItemClick(RSManagerOrder entity) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        // Only formId is sent, not the whole order as in the inspection case.
        intent.putExtra("formId", entity.formId);
        startActivity(intent);
    }

    /**
     * The user center opened this list.
     */
    @Override
    public void onClickUserInfo() {
        // Closing returns to the screen that opened this list.
        finish();
    }
}
