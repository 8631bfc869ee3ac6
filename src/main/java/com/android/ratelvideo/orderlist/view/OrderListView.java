/*
 * Extends the list screen contract with callbacks for order item taps, with or without the
 * position, and a tap on user info.
 */
package com.android.ratelvideo.orderlist.view;

import com.android.ratelvideo.orderlist.entity.RSManagerOrder;

public interface OrderListView extends BaseListView {//订单列表

    public void onItemClick(RSManagerOrder orderModel);

    public void onItemClick(RSManagerOrder orderModel, int position);

    public void onOrderItemClick(RSManagerOrder entity);

    public void onClickUserInfo();

}
