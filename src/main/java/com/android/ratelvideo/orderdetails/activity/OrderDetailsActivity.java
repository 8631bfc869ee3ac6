/*
 * Shows one repair order, loaded by OrderDetailsModel from the formId extra. A tapped fault item
 * opens the read-only fault details.
 */
package com.android.ratelvideo.orderdetails.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderdetails.model.OrderDetailsModel;
import com.android.ratelvideo.orderdetails.view.OrderDetailsView;

/**
 * 报修工单详情: the order and its fault items; a fault opens its details.
 */
public class OrderDetailsActivity extends AbstractActivity implements OrderDetailsView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderDetailsModel model = new OrderDetailsModel(this, getIntent().getStringExtra("formId"));
        initializeContentView(R.layout.activity_order_details, model);
    }

    @Override
    public void onClickItem(RepairVo data) {
        Intent intent = new Intent(this, RepairOrderAllDetailsActivity.class);
        // The item's gzObjId is passed as objId, the extra that RepairOrderAllDetailsActivity
        // reads to build its model.
        intent.putExtra("objId", data.gzObjId);
        startActivity(intent);
    }
}
