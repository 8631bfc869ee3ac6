/*
 * Screen for one fault item of a new repair order, bound to an AddRepairModel built from the
 * station id. The choices depend on each other: the fault type filters the device-type list
 * fetched from the server. The chosen device type, held in model.rqDeviceType, must be set before
 * a device or a fault part can be picked, and it is passed on to spare-part entry. Devices and
 * spare parts come back from child activities through onActivityResult. Popups, the voice note and
 * images feed the model, and onSubmit returns the finished RepairVo to the caller.
 */
package com.android.ratelvideo.orderadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.activity.AddImageActivity;
import com.android.ratelvideo.base.utils.SpeakView;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.OnItemClickListener;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupItem;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupWindow;
import com.android.ratelvideo.orderadd.entity.DeviceInfo;
import com.android.ratelvideo.orderadd.entity.DevicePart;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.FaultDesc;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.entity.RQDeviceType;
import com.android.ratelvideo.orderadd.entity.RSDevicePart;
import com.android.ratelvideo.orderadd.entity.RSDeviceType;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderadd.model.AddRepairModel;
import com.android.ratelvideo.orderadd.view.AddRepairView;
import com.android.ratelvideo.orderadd.widget.AudioView;
import com.android.ratelvideo.orderadd.widget.FaultDescListView;
import com.android.ratelvideo.orderdetails.widget.MediaPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加报修问题: one fault item of a new repair order, handed back to the order under "RepairVo".
 */
public class AddRepairActivity extends AddImageActivity implements AddRepairView, View.OnClickListener, OnItemClickListener {
    /**
     * These are the request codes of the two child activities; onActivityResult dispatches on
     * them.
     */
    private static final int DEVICE_REQUEST_CODE = 1;
    private static final int SPARE_PARTS_REQUEST_CODE = 2;

    private AddRepairModel model;
    private String staId;
    /**
     * This holds the last picked fault type value. It stays null until a fault type is chosen, and
     * while it is null the device-type request is sent with no type filter.
     */
    private Integer faultTypeValue;
    private FaultDescListView faultDescListView;
    /**
     * The player for the recorded voice note; onItemClick makes it visible once a path arrives.
     */
    private AudioView audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staId = getIntent().getStringExtra("staId");
        model = new AddRepairModel(this, staId);
        // The view lookups below rely on the layout installed here.
        initializeContentView(R.layout.activity_add_repair, model);

        findViewById(R.id.fault_type_btn).setOnClickListener(this);
        findViewById(R.id.device_type_btn).setOnClickListener(this);
        findViewById(R.id.device_name_btn).setOnClickListener(this);
        findViewById(R.id.fault_part_btn).setOnClickListener(this);

        //常见故障描述
        faultDescListView = (FaultDescListView) findViewById(R.id.fault_desc_list);
        faultDescListView.setListener(new FaultDescListView.Listener() {
            @Override
            public void onClickItem(FaultDesc item) {
                // A tapped common fault description is handed to the model as it is.
                model.setFaultDescItem(item);
            }
        });

        //是否自己检修
        ((CheckBox) findViewById(R.id.own_repair)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setOwnRepair(isChecked);
            }
        });

        //语音
        TextView pressToSpeak = (TextView) findViewById(R.id.press_to_speak);
        // This activity is passed as the listener, so the path of a finished recording arrives in
        // onItemClick below.
        new SpeakView(findViewById(R.id.speak_view), pressToSpeak, pressToSpeak, this);
        audio = (AudioView) findViewById(R.id.audio);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fault_type_btn) {
            handleFaultType(v);
        } else if (v.getId() == R.id.device_type_btn) {
            getDeviceTypeList(v);
        } else if (v.getId() == R.id.device_name_btn) {
            // The device list is filtered by type id, so it cannot open before a device type is
            // picked; a toast says so instead.
            if (model.rqDeviceType == null) {
                ToastUtils.shortToast(this, "请先选择设备类型");
            } else {
                Intent intent = new Intent(this, DeviceListActivity.class);
                intent.putExtra("typeId", model.rqDeviceType.typeId);
                intent.putExtra("staId", staId);
                startActivityForResult(intent, DEVICE_REQUEST_CODE);
            }
        } else if (v.getId() == R.id.fault_part_btn) {
            getFaultPartList(v);
        }
    }

    /**
     * 故障类型popup
     */
    private void handleFaultType(View anchor) {
        // The list and the popup are rebuilt on every tap, unlike the cached popup in
        // AddOrderActivity.
        List<BasePopupItem> list = new ArrayList<>();
        list.add(new BasePopupItem<>("设备故障", 1));
        list.add(new BasePopupItem<>("设施故障", 2));
        list.add(new BasePopupItem<>("其他故障", 3));
        showPopup("请选择故障类型", list, anchor, new BasePopupWindow.OnClickItemListener() {
            @Override
            public void onClick(BasePopupItem item) {
                // The value is stored here as well as in the model, because getDeviceTypeList
                // reads it to build its request filter.
                faultTypeValue = (Integer) item.value;
                model.setFaultType(item);
            }
        });
    }

    /**
     * 设备类型列表
     */
    private void getDeviceTypeList(final View anchor) {
        // With no fault type chosen, the request carries null; otherwise it carries the type value
        // as a string, so 2 becomes "2".
        ApiUtils.sendGetRequest(ApiUrls.设备类型列表, new RQDeviceType(faultTypeValue == null ? null : String.valueOf(faultTypeValue)),
                new ERPModelCallBack<List<RSDeviceType>, ResponseBase<List<RSDeviceType>>>(this) {
                    @Override
                    public void onSuccessData(List<RSDeviceType> info) {
                        // A null list shows no popup at all, while an empty list still shows an
                        // empty popup.
                        if (info != null) {
                            List<BasePopupItem> list = new ArrayList<>();
                            for (RSDeviceType type : info) {
                                // Each popup item keeps the whole RSDeviceType as its value, so
                                // the click handler passes it to the model without a lookup.
                                list.add(new BasePopupItem<>(type.typeName, type));
                            }
                            showPopup("请选择设备类型", list, anchor, new BasePopupWindow.OnClickItemListener() {
                                @Override
                                public void onClick(BasePopupItem item) {
                                    model.setDeviceType((RSDeviceType) item.value);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 故障部位列表 of the chosen device type
     */
    private void getFaultPartList(final View anchor) {
        // This is the same guard as the device-name button, because fault parts are fetched by
        // device type id.
        if (model.rqDeviceType == null) {
            ToastUtils.shortToast(this, "请先选择设备类型");
            return;
        }
        // Only the type id is sent; the first DevicePart argument is null.
        ApiUtils.sendGetRequest(ApiUrls.故障部位使用设备列表, new DevicePart(null, model.rqDeviceType.typeId),
                new ERPModelCallBack<List<RSDevicePart>, ResponseBase<List<RSDevicePart>>>(this) {
                    @Override
                    public void onSuccessData(List<RSDevicePart> info) {
                        if (info != null) {
                            List<BasePopupItem> list = new ArrayList<>();
                            for (RSDevicePart part : info) {
                                list.add(new BasePopupItem<>(part.partName, part));
                            }
                            showPopup("请选择故障部位", list, anchor, new BasePopupWindow.OnClickItemListener() {
                                @Override
                                public void onClick(BasePopupItem item) {
                                    model.setFaultPart((RSDevicePart) item.value);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Each call builds a fresh popup, shows it at the bottom of the window that holds anchor, and
     * then closes the keyboard.
     */
    private void showPopup(String title, List<BasePopupItem> list, View anchor, BasePopupWindow.OnClickItemListener listener) {
        BasePopupWindow popup = new BasePopupWindow(this, title, list, 0);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setListener(listener);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        CloseKeyboard();
    }

    @Override
    public void updateFaultDescList(List<FaultDesc> list) {
        faultDescListView.setData(list);
    }

    /**
     * The finished item goes back to the order.
     */
    @Override
    public void onSubmit(RepairVo repairVo) {
        // The key matches what AddOrderActivity.onActivityResult reads.
        Intent intent = new Intent();
        intent.putExtra("RepairVo", repairVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showImage(ImageInfo info) {
        MediaPreview.show(this, info);
    }

    /**
     * 添加备件
     */
    @Override
    public void onClickAdd() {
        Intent intent = new Intent(this, AddDeviceSparePartsActivity.class);
        // typeId is null when no device type is chosen, because spare-part entry is not blocked
        // here, unlike device and fault-part picking.
        intent.putExtra("typeId", model.rqDeviceType == null ? null : model.rqDeviceType.typeId);
        intent.putExtra("deviceTypeName", model.getDeviceType());
        startActivityForResult(intent, SPARE_PARTS_REQUEST_CODE);
    }

    @Override
    public void deleteItem(DeviceSpareParts item) {
        model.deleteItem(item);
    }

    @Override
    public void updateFile(String path, String type) {
        // The path and its type are passed straight to model.updateImage.
        model.updateImage(path, type);
    }

    /**
     * The recorded voice note.
     */
    @Override
    public void onItemClick(Object path) {
        // The path is cast from Object. The model and the AudioView get the same path, and
        // AudioView.setPath stops any playback of the previous note.
        model.setAudioPath((String) path);
        audio.setPath((String) path);
        audio.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes, a cancelled child or a missing result intent is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == DEVICE_REQUEST_CODE) {
                // The keys DeviceInfo and DeviceSpareParts must match what the child activities
                // put in their results.
                model.setDeviceInfo((DeviceInfo) data.getSerializableExtra("DeviceInfo"));
            } else if (requestCode == SPARE_PARTS_REQUEST_CODE) {
                model.addDeviceSpareParts((DeviceSpareParts) data.getSerializableExtra("DeviceSpareParts"));
            }
        }
    }
}
