/*
 * Row presentation model for one order in a worker list. updateData copies the order's id, station
 * name, planned date, status and inspector into fields, and the getters format them for display,
 * turning the status code into text and colour through StringUtil. A row click sends the whole
 * order to the view.
 */
package com.android.ratelvideo.orderlist.model;

import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;
import com.android.ratelvideo.orderlist.view.OrderListView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class WorkerOrderItemModel extends AbstractPresentationModel implements ItemPresentationModel<RSManagerOrder> {
    /**
     * Public and shared with ManagerOrderItemModel, which sends its own click events through it.
     */
    public OrderListView view;
    /**
     * Protected so the manager subclass can read the order's devices and form type.
     */
    protected RSManagerOrder data;
    private String orderNo;
    private String date;
    private String orderState;
    private String orderName;
    private String userName;


    public WorkerOrderItemModel(OrderListView view) {
        this.view = view;
    }

    @Override
    public void updateData(RSManagerOrder data, ItemContext itemContext) {
        // The whole order is kept as well as the copied fields, since clicks and getDay need the
        // original object.
        this.data = data;
        this.orderNo = data.formId;
        this.orderName = data.staName;
        this.date = data.planToDate;
        this.orderState = data.formStatus;
        this.userName = data.insPerson;
    }

    public String getOrderNo() {
        // A null formId shows as blank text.
        return orderNo == null ? "" : orderNo;
    }

    public String getOrderName() {
        // A null station name shows as blank text.
        return orderName == null ? "" : orderName;
    }

    public String getDate() {
        return date;
    }

    public String getOrderState() {
        return StringUtil.getOrderState(orderState);
    }

    public int getOrderStateColor() {
        return StringUtil.getOrderStateColor(orderState);
    }




    public String getUserName() {
        // A null inspector prints as "null" after the prefix.
        return "巡检人：" + userName;
    }

    public void onItemClick() {
        view.onItemClick(data);
    }

    public String getDay() {
        // Delegates to the order, so the label appears only for status "-2".
        return data.getDay();
    }

}
