/*
 * Inspection details built from the RSManagerOrder passed under "order". Location fixes become
 * sign-ins in the model, and a success closes the screen. A create request opens AddOrderActivity
 * with the station and form ids that the model supplies.
 */
package com.android.ratelvideo.orderdetails.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.LocationActivity;
import com.android.ratelvideo.orderadd.activity.AddOrderActivity;
import com.android.ratelvideo.orderdetails.entity.RoutingInspectionOrderDetailsView;
import com.android.ratelvideo.orderdetails.model.RoutingInspectionDetailsModel;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;

/**
 * 巡检详情: sign in at the current location, submit the inspection, or report a repair order.
 */
public class RoutingInspectionDetailsActivity extends LocationActivity implements RoutingInspectionOrderDetailsView {

    private RoutingInspectionDetailsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a Serializable RSManagerOrder; if it is missing, the model gets
        // null.
        model = new RoutingInspectionDetailsModel(this, (RSManagerOrder) getIntent().getSerializableExtra("order"));
        initializeContentView(R.layout.activity_routing_inspection_details, model);
    }

    @Override
    public void setLocationResult(double latitude, double longitude) {
        model.setSignSuccess(latitude, longitude);
    }

    @Override
    public void onSuccess() {
        finish();
    }

    /**
     * 新增报修工单 for the inspected station.
     */
    @Override
    public void handleClickCreate(String staId, String formId) {
        Intent intent = new Intent(this, AddOrderActivity.class);
        intent.putExtra("staId", staId);
        intent.putExtra("formId", formId);
        // The screen is started without a result, so a newly created order is not reported back
        // here.
        startActivity(intent);
    }

    @Override
    public void showSignSuccessDialog(String msg) {
        showLocaionDialog("签到成功", msg);
    }
}
