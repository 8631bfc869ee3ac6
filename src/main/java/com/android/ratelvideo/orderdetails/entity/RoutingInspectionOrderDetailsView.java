/*
 * View contract extending BaseView, with callbacks for success, starting location, a create action
 * and a sign-success message.
 */
package com.android.ratelvideo.orderdetails.entity;

import com.android.ratelvideo.orderadd.view.BaseView;

public interface RoutingInspectionOrderDetailsView extends BaseView {

    void onSuccess();

    void startLocation();

    void handleClickCreate(String devId, String devName);

    void showSignSuccessDialog(String msg);
}
