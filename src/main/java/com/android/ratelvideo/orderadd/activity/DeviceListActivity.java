/*
 * Shows the devices of one type from the server in a RecyclerView and lets the user tick one and
 * return it. typeId and the optional staId come from the Intent; typeId drives the list request,
 * and both are forwarded to AddDeviceActivity when the add button is pressed. A RESULT_OK from
 * that screen with ADD_REQUEST_CODE triggers another fetch. The last item reported by the adapter
 * through onItemClick is kept in currentDevice and returned as the "DeviceInfo" extra when commit
 * is pressed.
 */
package com.android.ratelvideo.orderadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.OnItemClickListener;
import com.android.ratelvideo.orderadd.entity.DeviceInfo;
import com.android.ratelvideo.orderadd.entity.RQDeviceList;
import com.android.ratelvideo.orderadd.widget.DeviceListAdapter;
import com.android.ratelvideo.orderadd.widget.ItemDecoration;

import java.util.List;

/**
 * 我的设备列表
 */

public class DeviceListActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Matches the add screen's result in onActivityResult.
     */
    public static final int ADD_REQUEST_CODE = 0x7e1;
    private DeviceListAdapter adapter;
    /**
     * Null until an item is clicked; onCommit will not finish while it is null.
     */
    private DeviceInfo currentDevice;
    /**
     * Made visible only once a non-empty list arrives.
     */
    private View commitBtn;
    public String staId;//站id
    public String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null; the list request is still sent, but onAdd refuses to open the add screen.
        typeId = getIntent().getStringExtra("typeId");
        //站id，此参数可以不传
        staId = getIntent().getStringExtra("staId");

        setContentView(R.layout.activity_device_list);

        commitBtn = findViewById(R.id.commit_btn);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDecoration(0, 1));

        // The activity is passed as the click listener so selections arrive in onItemClick.
        adapter = new DeviceListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommit();
            }
        });
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdd(v);
            }
        });

        refreshDeviceList();
    }

    @Override
    public void onBack(View view) {
        finish();
    }

    public void onAdd(View view) {
        // AddDeviceActivity stops its own setup without a type, so the add screen is not opened in
        // that case.
        if(StringUtil.IsNull(typeId)){
            ToastUtils.shortToast(this,"设备类型编号为空");
        }else{
            Intent intent = new Intent(this, AddDeviceActivity.class);
            intent.putExtra("staId",staId);
            intent.putExtra("typeId",typeId);
            // The result comes back to onActivityResult with ADD_REQUEST_CODE.
            startActivityForResult(intent, ADD_REQUEST_CODE);
        }
    }

    public void onCommit() {
        if (currentDevice == null) {
            ToastUtils.shortToast(this, "请勾选设备");
        } else {
            Intent intent=new Intent();
            intent.putExtra("DeviceInfo",currentDevice);
            setResult(RESULT_OK,intent);//返回当前的设备
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add leaves the list unchanged; only a successful add refetches.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_REQUEST_CODE) {
                refreshDeviceList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshDeviceList() {

        ApiUtils.sendGetRequest(ApiUrls.设备名称列表,
                new RQDeviceList(typeId),
                new ERPModelCallBack<List<DeviceInfo>, ResponseBase<List<DeviceInfo>>>(this) {

                    @Override
                    public void onSuccessData(List<DeviceInfo> info) {
                        if (info != null) {
                            // An empty response leaves the commit button's visibility as it was.
                            if (info.size() > 0) {
                                commitBtn.setVisibility(View.VISIBLE);
                            }
                            // The whole data set is replaced and a full refresh requested.
                            adapter.setData(info);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(Object obj) {
        // Each click overwrites the previous one, so only the last clicked device is returned.
        currentDevice = ((DeviceInfo) obj);
    }

}
