/*
 * Lets the user add a device of the type passed in the launching Intent. It reads typeId and the
 * optional staId, builds an AddDeviceModel bound to the layout, and requests the vendor list for
 * that type. The first vendor returned becomes the model's default, and the vendor button opens a
 * popup whose choice is also written into the model. When onAddDeviceSuccess is called the screen
 * returns RESULT_OK, and DeviceListActivity reloads its device list on that result.
 */
package com.android.ratelvideo.orderadd.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupItem;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupWindow;
import com.android.ratelvideo.orderadd.entity.RQDeviceList;
import com.android.ratelvideo.orderadd.entity.RSDeviceFac;
import com.android.ratelvideo.orderadd.model.AddDeviceModel;
import com.android.ratelvideo.orderadd.view.AddDeviceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备
 */
public class AddDeviceActivity extends  AbstractActivity implements AddDeviceView,View.OnClickListener{

    /**
     * Created only after typeId passes the check in onCreate; the vendor callback and the popup
     * listener both write the chosen vendor into it.
     */
    private AddDeviceModel model;

    /**
     * Filled by the asynchronous vendor request and handed to the popup when the popup is first
     * built.
     */
    private List<BasePopupItem> mEquipmentVendorsList;
    private BasePopupWindow mEquipmentVendorsPopup;
    private View equipmentVendorsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //站id，此参数可以不传
        String staId=getIntent().getStringExtra("staId");
        String typeId=getIntent().getStringExtra("typeId");
        // A missing type stops setup here, so the model, layout, button listener and vendor
        // request below are never reached.
        if(StringUtil.IsNull(typeId)){
            ToastUtils.shortToast(this,"设备类型为空");
            return;
        }
        // staId may be null; typeId is non-empty at this point.
        model = new AddDeviceModel(this,staId,typeId);//跳转过来的时候传设备类型
        // The layout is inflated after the model exists so initializeContentView can be given it.
        initializeContentView(R.layout.activity_add_device, model);

        //设备厂商
        equipmentVendorsView = findViewById(R.id.equipment_vendors_btn);
        equipmentVendorsView.setOnClickListener(this);

        //根据设备类型拿厂商列表
        getEquipmentVendorsList(typeId);

    }

    /**
     * 获取厂商列表
     * @param typeId 设备类型
     */
    private void getEquipmentVendorsList(String typeId) {
        // A new list is made on each call; the popup is given whichever list exists when it is
        // first built.
        mEquipmentVendorsList = new ArrayList<>();

        ApiUtils.sendGetRequest(ApiUrls.厂商列表,
                new RQDeviceList(typeId),
                new ERPModelCallBack<List<RSDeviceFac>, ResponseBase<List<RSDeviceFac>>>(this) {

                    @Override
                    public void onSuccessData(List<RSDeviceFac> list) {
                        if (list != null) {
                            List<BasePopupItem> data = new ArrayList<>();
                            for (int i = 0; i < list.size(); ++i) {
                                // Each item pairs the facName label with the whole RSDeviceFac,
                                // which the selection handlers cast back from value.
                                data.add(new BasePopupItem(list.get(i).facName, list.get(i)));
                            }

                            mEquipmentVendorsList.addAll(data);
                            // Example: a response with three vendors preselects the first; an
                            // empty or null response leaves the model's vendor unset.
                            if(mEquipmentVendorsList!=null && mEquipmentVendorsList.size()>0){
                                //默认初始化界面
                                model.setEquipmentVendors((RSDeviceFac)(mEquipmentVendorsList.get(0).value));
                            }
                        }
                    }
                });
    }

    /**
     * 厂商列表popup
     */
    public void handleEquipmentVendors() {
        // Built lazily on the first tap and reused on later taps.
        if (mEquipmentVendorsPopup == null) {
            mEquipmentVendorsPopup = new BasePopupWindow(this, "请选择设备厂商", mEquipmentVendorsList, 0);
            mEquipmentVendorsPopup.setTouchable(true);
            mEquipmentVendorsPopup.setOutsideTouchable(true);
            mEquipmentVendorsPopup.setListener(new BasePopupWindow.OnClickItemListener() {
                @Override
                public void onClick(BasePopupItem item) {
                    model.setEquipmentVendors((RSDeviceFac)item.value);
                }
            });
        }
        mEquipmentVendorsPopup.showAtLocation(equipmentVendorsView, Gravity.BOTTOM, 0, 0);
        // Closes the keyboard so it does not cover the popup anchored at the bottom.
        CloseKeyboard();
    }


    @Override
    public void onClick(View v) {
        // Only the vendor button is routed here.
        if(v.getId()==R.id.equipment_vendors_btn){
            handleEquipmentVendors();
        }
    }
    /************view************/
    @Override
    public void onAddDeviceSuccess() {
        //返回到我的设备界面
        setResult(RESULT_OK);
        // setResult must come before finish so the caller's onActivityResult receives RESULT_OK.
        finish();
    }
}
