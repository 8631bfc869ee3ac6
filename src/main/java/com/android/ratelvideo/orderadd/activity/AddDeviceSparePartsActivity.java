/*
 * Lets the user pick a spare part through three dependent choices: a vendor for the device type,
 * then a part name for that vendor, then a spec or model for that part name. Each stage loads its
 * options with a GET request into its own BasePopupItem list, preselects the first entry in the
 * model and then requests the next stage. Opening the screen therefore runs the chain vendor →
 * name → spec on its own. Choosing a different entry in a popup restarts the chain from that
 * stage. The model reports the finished part through onClickDevice, which returns it to the caller
 * as the "DeviceSpareParts" extra with RESULT_OK.
 */
package com.android.ratelvideo.orderadd.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.PartModel;
import com.android.ratelvideo.orderadd.entity.RQDepotList;
import com.android.ratelvideo.orderadd.entity.RQDeviceList;
import com.android.ratelvideo.orderadd.entity.RQPartModel;
import com.android.ratelvideo.orderadd.entity.RSDeviceFac;
import com.android.ratelvideo.orderadd.model.AddDeviceSparePartsModel;
import com.android.ratelvideo.orderadd.view.AddDeviceSparePartsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择配件Activity
 */
public class AddDeviceSparePartsActivity extends AbstractActivity implements AddDeviceSparePartsView,View.OnClickListener {

    /**
     * Holds the current vendor, part name and spec; it is built with deviceTypeName from the
     * Intent.
     */
    private AddDeviceSparePartsModel model;

    /**
     * Spec options, rebuilt by getDeviceList whenever the part name changes.
     */
    private List<BasePopupItem> mDeviceList;
    private BasePopupWindow mDevicePopup;
    private View deviceView;
    private String typeId;//设备类型id
    /**
     * Vendor options, loaded once from onCreate.
     */
    private List<BasePopupItem> mEquipmentVendorsList;
    private BasePopupWindow mEquipmentVendorsPopup;
    private View equipmentVendorsView;
    /**
     * Part-name options; each item uses the same String as label and value.
     */
    private List<BasePopupItem> mSpareNameList;
    private BasePopupWindow mSpareNamePopup;
    private View spareNameView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three lists are created before any request, so callbacks and popups always have a
        // list to clear and fill.
        mDeviceList = new ArrayList<>();
        mEquipmentVendorsList = new ArrayList<>();
        mSpareNameList = new ArrayList<>();

        typeId = getIntent().getStringExtra("typeId");
        String deviceTypeName = getIntent().getStringExtra("deviceTypeName");

        // Without a type id the screen closes before the layout is inflated or any request is
        // sent.
        if (StringUtil.IsNull(typeId) || StringUtil.IsNull(typeId)) {
            ToastUtils.shortToast(this, "请先选择设备类型");
            finish();
            return;
        }

        model = new AddDeviceSparePartsModel(this, deviceTypeName);
        initializeContentView(R.layout.activity_add_device_spare_parts, model);

        //设备型号
        deviceView = findViewById(R.id.device_btn);
        deviceView.setOnClickListener(this);
        //设备厂商
        equipmentVendorsView = findViewById(R.id.equipment_vendors_btn);
        equipmentVendorsView.setOnClickListener(this);

        // Starts the chain; the part-name and spec requests are issued from this request's
        // callback.
        getEquipmentVendorsList(typeId);

        //配件名称
        spareNameView = findViewById(R.id.spare_name_btn);
        spareNameView.setOnClickListener(this);

    }

    /**
     * 设备列表popup
     */
    public void handleDevice() {
        // Built lazily on the first tap and reused; later list changes reach it through
        // notifyDataSetChanged.
        if (mDevicePopup == null) {
            mDevicePopup = new BasePopupWindow(this, "请选择品牌型号", mDeviceList, 0);
            mDevicePopup.setTouchable(true);
            mDevicePopup.setOutsideTouchable(true);
            mDevicePopup.setListener(new BasePopupWindow.OnClickItemListener() {
                @Override
                public void onClick(BasePopupItem item) {
                    model.setDevice((PartModel) item.value);
                }
            });
        }
        mDevicePopup.showAtLocation(deviceView, Gravity.BOTTOM, 0, 0);
        CloseKeyboard();
    }

    /**
     * 厂商列表popup
     */
    public void handleEquipmentVendors() {
        if (mEquipmentVendorsPopup == null) {
            mEquipmentVendorsPopup = new BasePopupWindow(this, "请选择配件厂商", mEquipmentVendorsList, 0);
            mEquipmentVendorsPopup.setTouchable(true);
            mEquipmentVendorsPopup.setOutsideTouchable(true);
            mEquipmentVendorsPopup.setListener(new BasePopupWindow.OnClickItemListener() {
                @Override
                public void onClick(BasePopupItem item) {
                    // Picking a vendor stores it and reloads the part names for that vendor's id,
                    // which resets the part name and spec defaults.
                    model.setEquipmentVendors((RSDeviceFac) item.value);
                    //根据厂商获取配件名称
                    getSpareNameList(((RSDeviceFac) item.value).id);
                }
            });
        }
        mEquipmentVendorsPopup.showAtLocation(equipmentVendorsView, Gravity.BOTTOM, 0, 0);
        CloseKeyboard();
    }

    /**
     * 配件名称popup
     */
    public void handleSpareName() {
        if (mSpareNamePopup == null) {
            mSpareNamePopup = new BasePopupWindow(this, "请选择配件名称", mSpareNameList, 0);
            mSpareNamePopup.setTouchable(true);
            mSpareNamePopup.setOutsideTouchable(true);
            mSpareNamePopup.setListener(new BasePopupWindow.OnClickItemListener() {
                @Override
                public void onClick(BasePopupItem item) {
                    // Picking a part name stores it and reloads the specs, which resets the
                    // default spec.
                    model.setSpareName((String) item.value);
                    //设备名称列表
                    getDeviceList((String) item.value);
                }
            });


        }
        mSpareNamePopup.showAtLocation(spareNameView, Gravity.BOTTOM, 0, 0);
        CloseKeyboard();
    }

    /**
     * 根据配件名称拿规格型号
     * @param partName 配件名称
     */
    private void getDeviceList(String partName) {
        // Old specs are dropped before the request is sent; the popup is only notified once new
        // data arrives.
        mDeviceList.clear();
        ApiUtils.sendGetRequest(ApiUrls.规格型号列表,
                new RQPartModel(partName),
                new ERPModelCallBack<List<PartModel>, ResponseBase<List<PartModel>>>(this) {

                    @Override
                    public void onSuccessData(List<PartModel> list) {
                        if (list != null) {
                            List<BasePopupItem> data = new ArrayList<>();
                            for (int i = 0; i < list.size(); ++i) {
                                // Specs are labelled by modelName and carry the whole PartModel,
                                // which handleDevice casts back from value.
                                data.add(new BasePopupItem(list.get(i).modelName, list.get(i)));
                            }

                            mDeviceList.addAll(data);
                            // Example: a part name with specs [A, B] makes A the model's device;
                            // an empty response leaves the previous device in the model.
                            if (mDeviceList != null && mDeviceList.size() > 0) {
                                PartModel partModel = (PartModel) (mDeviceList.get(0).value);
                                model.setDevice(partModel);
                            }
                            if (mDevicePopup != null) {
                                mDevicePopup.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

    /**
     * 获取厂商列表
     * @param typeId 设备类型
     */
    private void getEquipmentVendorsList(String typeId) {
        // Clearing first keeps a repeated call from appending a second copy of the vendors.
        mEquipmentVendorsList.clear();

        ApiUtils.sendGetRequest(ApiUrls.厂商列表,
                new RQDeviceList(typeId),
                new ERPModelCallBack<List<RSDeviceFac>, ResponseBase<List<RSDeviceFac>>>(this) {

                    @Override
                    public void onSuccessData(List<RSDeviceFac> list) {
                        if (list != null) {
                            List<BasePopupItem> data = new ArrayList<>();
                            for (int i = 0; i < list.size(); ++i) {
                                data.add(new BasePopupItem(list.get(i).facName, list.get(i)));
                            }

                            mEquipmentVendorsList.addAll(data);
                            if (mEquipmentVendorsList!=null && mEquipmentVendorsList.size()>0) {
                                // The first vendor becomes the default and its id feeds the
                                // part-name request.
                                RSDeviceFac rsDeviceFac = (RSDeviceFac) (mEquipmentVendorsList.get(0).value);
                                if(rsDeviceFac!=null){
                                    //默认初始化厂商
                                    model.setEquipmentVendors(rsDeviceFac);
                                    //默认获取配件名称
                                    getSpareNameList(rsDeviceFac.id);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 配件名称
     * @param facObjId 厂商id
     */
    private void getSpareNameList(String facObjId) {
        // The list is emptied and an existing popup refreshed at once, so part names from the
        // previous vendor are no longer offered while the request runs.
        mSpareNameList.clear();
        if (mSpareNamePopup != null) {
            mSpareNamePopup.notifyDataSetChanged();
        }

        ApiUtils.sendGetRequest(ApiUrls.配件名称,
                new RQDepotList(facObjId),
                new ERPModelCallBack<List<String>, ResponseBase<List<String>>>(this) {

                    @Override
                    public void onSuccessData(List<String> list) {
                        if (list != null) {
                            List<BasePopupItem> data = new ArrayList<>();
                            for (int i = 0; i < list.size(); ++i) {
                                // Part names are plain strings used as both label and value, so
                                // the selection handler casts value to String.
                                data.add(new BasePopupItem(list.get(i), list.get(i)));
                            }
                            mSpareNameList.addAll(data);
                            if (mSpareNamePopup != null) {
                                mSpareNamePopup.notifyDataSetChanged();
                            }
                            // Example: a vendor with names ["X", "Y"] calls setSpareName("X") and
                            // then getDeviceList("X").
                            if (mSpareNameList!=null && mSpareNameList.size()>0) {
                                String DeviceDepotName = (String) (mSpareNameList.get(0).value);
                                //默认初始化配件名称
                                model.setSpareName(DeviceDepotName);
                                //默认拿规格类型
                                getDeviceList(DeviceDepotName);
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes the three selector buttons to their popups.
        if(v.getId()==R.id.device_btn){
            handleDevice();
        }else if(v.getId()==R.id.equipment_vendors_btn){
            handleEquipmentVendors();
        }else if(v.getId()==R.id.spare_name_btn){
            handleSpareName();
        }
    }

    /************view************/
    @Override
    public void onClickDevice(DeviceSpareParts info) {
        //返回选中的配件
        Intent intent=new Intent();
        // putExtra accepts the object only as Serializable or Parcelable, so DeviceSpareParts must
        // be one of them for this line to compile.
        intent.putExtra("DeviceSpareParts", info);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
