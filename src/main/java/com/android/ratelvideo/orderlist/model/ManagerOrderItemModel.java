/*
 * Order row model for the manager list that adds an expandable list of fault devices to the base
 * worker row. updateData records whether the order has devices, and handleMore toggles isMore and
 * fires change events so bindings on moreIcon and isMore refresh. Each device row gets an
 * EquipmentFailureItemModel built with the device count. Clicks on the whole row or on a device
 * row go to the view with the order.
 */
package com.android.ratelvideo.orderlist.model;

import android.graphics.drawable.Drawable;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.orderlist.entity.DeviceVos;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;
import com.android.ratelvideo.orderlist.view.OrderListView;

import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.itempresentationmodel.ItemContext;

public class ManagerOrderItemModel extends WorkerOrderItemModel {
    private boolean isRepair;
    private boolean isMore;
    /**
     * Set on every rebind, while isMore is kept across rebinds of the same model.
     */
    private boolean hasMore;

    public ManagerOrderItemModel(OrderListView view, boolean isRepair) {
        super(view);
        this.isRepair = isRepair;
    }

    @Override
    public void updateData(RSManagerOrder data, ItemContext itemContext) {
        super.updateData(data, itemContext);
        this.hasMore = data.hasMore();
    }

    /**
     * No icon when the order has no devices; otherwise one of two drawables, chosen by isMore.
     */
    public Drawable getMoreIcon() {
        return !hasMore ? null : ResourcesManager.getDrawable(isMore ? R.drawable.disclosure_upward : R.drawable.arrowdown_ic);
    }

    /**
     * Does nothing for orders without devices, so isMore stays false for them.
     */
    public void handleMore() {
        if (hasMore) {
            isMore = !isMore;
            firePropertyChange("moreIcon");
            firePropertyChange("isMore");
        }
    }

    public boolean getIsMore() {
        return isMore;
    }

    public int getItemLayout() {
        return R.layout.activity_manager_order_child_item;
    }


    @ItemPresentationModel(value = EquipmentFailureItemModel.class, factoryMethod = "newItemPresentationModel")
    public List<DeviceVos> getData() {
        return data.deviceVos;
    }


    /**
     * Reads data, so updateData must already have run for this row or this throws
     * NullPointerException.
     */
    public EquipmentFailureItemModel newItemPresentationModel() {
        return new EquipmentFailureItemModel(data.getEquipmentFailureListSize());
    }

    public boolean getIsRepair() {
        return isRepair;
    }

    /**
     * A device-row click passes the order together with the clicked device's position.
     */
    public void onItemClick(ItemClickEvent event) {
        view.onItemClick(data, event.getPosition());
    }

    public Drawable getOrderTypeIcon() {
       // The icon shows only in repair lists whose formType StringUtil.isJinJiOrderType accepts;
       // otherwise null clears it.
       return isRepair&&data!=null&&StringUtil.isJinJiOrderType(data.formType)? ResourcesManager.getDrawable(R.drawable.jinji):null;
    }

    @Override
    public void onItemClick() {
        view.onOrderItemClick(data);
    }
}
