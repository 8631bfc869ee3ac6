/*
 * Read-only fault details built from the objId extra. One model serves both as the layout's
 * binding and as the records adapter's source. When refreshRecords is called, the adapter receives
 * the model's current list and redraws every row, and photo taps go to MediaPreview.
 */
package com.android.ratelvideo.orderdetails.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderdetails.model.RepairOrderAllDetailsModel;
import com.android.ratelvideo.orderdetails.view.RepairOrderAllDetailsView;
import com.android.ratelvideo.orderdetails.widget.MaintenanceRecordAdapter;
import com.android.ratelvideo.orderdetails.widget.MediaPreview;

/**
 * 故障详情 of a finished repair: the fault and its maintenance records, read only.
 */
public class RepairOrderAllDetailsActivity extends AbstractActivity implements RepairOrderAllDetailsView {

    private RepairOrderAllDetailsModel model;
    private MaintenanceRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new RepairOrderAllDetailsModel(this, getIntent().getStringExtra("objId"));
        initializeContentView(R.layout.activity_repair_order_all_details, model);

        // The adapter is given the same model that the layout is bound to.
        recordAdapter = new MaintenanceRecordAdapter(this, model);
        RecyclerView records = (RecyclerView) findViewById(R.id.records);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setAdapter(recordAdapter);
    }

    @Override
    public void showImage(ImageInfo item) {
        MediaPreview.show(this, item);
    }

    @Override
    public void refreshRecords() {
        recordAdapter.setData(model.getRecords());
        // notifyDataSetChanged redraws every row, since the whole list is handed over again.
        recordAdapter.notifyDataSetChanged();
    }
}
