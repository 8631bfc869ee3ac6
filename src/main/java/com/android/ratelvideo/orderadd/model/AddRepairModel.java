/*
 * Presentation model for the form that adds one repair problem: it holds the chosen fault type,
 * device type, device, fault part, description, spare parts, images and audio, and fires property
 * changes so bound widgets refresh. Picker results arrive through the setters. Choosing a fault
 * part fetches common fault descriptions for that part. onSubmit checks the fields in a fixed
 * order, uploads any audio and images, then builds a RepairVo and passes it to the view. It also
 * serves as the listener for the spare part list and the image grid, and passes clicks back to the
 * view.
 */
package com.android.ratelvideo.orderadd.model;

import android.text.TextUtils;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.OnItemClickDeleteListener;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupItem;
import com.android.ratelvideo.orderadd.entity.DeviceInfo;
import com.android.ratelvideo.orderadd.entity.DevicePart;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.FaultDesc;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.entity.RSDevicePart;
import com.android.ratelvideo.orderadd.entity.RSDeviceType;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderadd.view.AddRepairView;
import com.android.ratelvideo.orderadd.widget.SparePartListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class AddRepairModel extends AbstractPresentationModel implements SparePartListView.Listener, OnItemClickDeleteListener {

    /**
     * Receives navigation, dialogs and the final RepairVo, and supplies the Context for requests
     * and toasts.
     */
    private AddRepairView view;
    private List<DeviceSpareParts> sparePartList;
    public List<ImageInfo> images;
    private String faultType;
    /**
     * Integer code of the chosen fault type as text. Codes "2" and "3" switch the device name to
     * free text input.
     */
    private String faultTypeValue;
    public RSDeviceType rqDeviceType;
    private String otherDeviceName;
    /**
     * True when the device is named by typed text instead of chosen from a picker.
     * getDeviceNameVis is its inverse.
     */
    private boolean otherDeviceNameVis;
    /**
     * Never null after construction, because setFaultType replaces it with an empty DeviceInfo
     * rather than clearing it.
     */
    private DeviceInfo deviceInfo;

    private RSDevicePart rsDevicePart;
    public String faultDesc;
    public FaultDesc faultDescItem;
    /**
     * Kept so the bound getter returns the same list instance. Its contents are replaced in place
     * when a fetch succeeds.
     */
    private List<FaultDesc> faultDescList;

    /**
     * Only checked for being empty, by getIsWorker.
     */
    private String staId;

    //音频
    private String audioPath;
    //是否检修
    private boolean ownRepair;

    public AddRepairModel(AddRepairView view, String staId) {
        this.view = view;
        this.staId = staId;
        // Starts non-null so getDeviceName can be read by the binding before any device is chosen.
        deviceInfo = new DeviceInfo();
        initData();
    }

    public String getTitle() {
        return "添加报修问题";
    }

    public void onBack() {
        view.onBack();
    }

    public String getFaultType() {
        return faultType;
    }

    public String getDeviceType() {
        return rqDeviceType == null ? "" : rqDeviceType.typeName;
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceNameDesc();
    }

    public String getFaultPart() {
        return rsDevicePart == null ? "" : rsDevicePart.partName;
    }

    /**
     * String.valueOf makes the binding read the text "null" rather than null if faultDesc was set
     * to null.
     */
    public String getFaultDesc() {
        return String.valueOf(faultDesc);
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    /**
     * Public and resets the description, parts, suggestions and images. It fires no property
     * change, so calling it after binding does not refresh the widgets.
     */
    public void initData() {
        faultDesc = "";
        sparePartList = new ArrayList<>();
        faultDescList = new ArrayList<>();
        faultDescItem = new FaultDesc();
        images = new ArrayList<>();
    }

    /**
     * Needs both a device type with a typeId and a non-empty partId; otherwise it shows a toast
     * and sends no request. A null response leaves the earlier suggestions in place.
     */
    private void getFaultList(String partId) {
        if (rqDeviceType == null || StringUtil.IsNull(rqDeviceType.typeId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请先选择故障类型");
            return;
        }
        if (StringUtil.IsNull(partId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请先选择故障部位");
            return;
        }
        DevicePart devicePart = new DevicePart(partId, rqDeviceType.typeId);
        ApiUtils.sendGetRequest(ApiUrls.故障描述, devicePart, new ERPModelCallBack<List<FaultDesc>, ResponseBase<List<FaultDesc>>>(view.getContext()) {
            @Override
            public void onSuccessData(List<FaultDesc> info) {
                if (info == null) {
                    return;
                }
                // Cleared and refilled instead of reassigned, so any holder of the list sees the
                // new entries.
                faultDescList.clear();
                faultDescList.addAll(info);
                view.updateFaultDescList(info);
            }
        });
    }

    public List<DeviceSpareParts> getSparePartList() {
        // Every read of the list also fires "listener", so bindings that depend on the listener
        // property refresh along with the list.
        firePropertyChange("listener");
        return sparePartList;
    }

    public SparePartListView.Listener getListener() {
        return this;
    }

    public List<FaultDesc> getFaultDescList() {
        return faultDescList;
    }

    //选中常见故障描述
    public void setFaultDescItem(FaultDesc item) {
        // Appends the picked text instead of replacing it. With faultDesc "A", picking "B" gives
        // "A、B". With an empty description the result is just "B".
        faultDescItem = item;
        if (StringUtil.IsNull(faultDesc)) {
            faultDesc = faultDescItem.desc;
        } else {
            faultDesc = faultDesc + "、" + faultDescItem.desc;
        }
        firePropertyChange("faultDesc");
    }


    @Override
    public void onClickDeleteItem(DeviceSpareParts item) {
        // Only forwards the click to the view. deleteItem below does the actual removal.
        view.deleteItem(item);
    }

    public void deleteItem(DeviceSpareParts item) {
        // The contains check means removing an unknown item fires no change.
        if (sparePartList.contains(item)) {
            sparePartList.remove(item);
            firePropertyChange("sparePartList");
        }
    }

    public void setFaultType(BasePopupItem item) {
        if (item == null) {
            return;
        }
        faultType = item.name;
        // The value is cast to int before it becomes text, so a value of 2.0 becomes "2" and the
        // check below matches it.
        faultTypeValue = String.valueOf((int) item.value);
        firePropertyChange("faultType");
        //设备名称处理
        if (TextUtils.equals(String.valueOf(2), faultTypeValue) || TextUtils.equals(String.valueOf(3), faultTypeValue)) {
            otherDeviceNameVis = true;
            otherDeviceName = "";
            deviceInfo = new DeviceInfo();
        } else {
            otherDeviceNameVis = false;
            otherDeviceName = "";
            deviceInfo = new DeviceInfo();
        }

        // Both visibility properties are fired because getDeviceNameVis is derived from the same
        // flag.
        firePropertyChange("otherDeviceNameVis");
        firePropertyChange("deviceNameVis");
        firePropertyChange("deviceName");
    }

    public void setDeviceType(RSDeviceType item) {
        if (item == null) {
            return;
        }
        rqDeviceType = item;
        firePropertyChange("deviceType");
    }

    public void setFaultPart(RSDevicePart item) {
        if (item == null) {
            return;
        }
        rsDevicePart = item;
        firePropertyChange("faultPart");
        // Every part selection starts a new fetch of fault descriptions for that part and the
        // current device type.
        getFaultList(rsDevicePart.partId);
    }

    public void onSubmit() {
        // The checks run in form order and stop at the first failure with a toast. Which device
        // check applies depends on otherDeviceNameVis: typed text is needed when the flag is set,
        // a devId otherwise. At least one spare part is required.
        if (StringUtil.IsNull(faultType) || StringUtil.IsNull(faultTypeValue)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择故障类型");
            return;
        }
        if (rqDeviceType == null || StringUtil.IsNull(rqDeviceType.typeId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择设备类型");
            return;
        }
        if (otherDeviceNameVis && StringUtil.IsNull(otherDeviceName)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入设备名称");
            return;
        }
        if (!otherDeviceNameVis && (deviceInfo == null || StringUtil.IsNull(deviceInfo.devId))) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择设备名称");
            return;
        }
        if (rsDevicePart == null || StringUtil.IsNull(rsDevicePart.partId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择故障部位");
            return;
        }
        if (StringUtil.IsNull(faultDesc)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入故障描述");
            return;
        }
        if (sparePartList == null || sparePartList.size() <= 0) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请添加备件");
            return;
        }
        //开始上传文件
        List<String> allFileUrls = new ArrayList<>();
        List<String> allFileKeys = new ArrayList<>();
        //添加音频文件
        if (!StringUtil.IsNull(audioPath)) {
            allFileUrls.add(audioPath);
            allFileKeys.add("file");
        }
        //添加图片
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                allFileUrls.add(images.get(i).url);
                allFileKeys.add("file");
            }
        }
        // With no files to upload, the RepairVo is built at once with null video, audio and image
        // lists instead of empty ones.
        if (allFileUrls.size() <= 0) {
            RepairVo orderItem = new RepairVo(faultTypeValue, rqDeviceType, deviceInfo, rsDevicePart, faultDesc, sparePartList, null, null, null, ownRepair, otherDeviceName, otherDeviceNameVis);
            view.onSubmit(orderItem);
        } else {
            ApiUtils.sendPostFileRequest(ApiUrls.上传文件, null, allFileUrls, allFileKeys, new ERPModelCallBack<List<String>, ResponseBase<List<String>>>(view.getContext()) {
                @Override
                public void onSuccessData(List<String> urls) {
                    List<String> videos = new ArrayList<>();
                    List<String> audios = new ArrayList<>();
                    List<String> imgs = new ArrayList<>();
                    // Returned URLs are sorted by substring: ".jpg" goes to images, ".mp4" to
                    // videos, and anything else to audio. For example, ["x.amr", "y.jpg"] gives
                    // audios [x.amr] and imgs [y.jpg]. Empty entries are skipped.
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.get(i);
                        if (!StringUtil.IsNull(url)) {
                            if (url.contains(".jpg")) {
                                imgs.add(url);
                            } else if (url.contains(".mp4")) {
                                videos.add(url);
                            } else {
                                audios.add(url);
                            }
                        }
                    }
                    // The form fields are read when the upload callback runs, so any edits made
                    // while the upload is in progress are included.
                    RepairVo orderItem = new RepairVo(faultTypeValue, rqDeviceType, deviceInfo, rsDevicePart, faultDesc, sparePartList, videos, audios, imgs, ownRepair, otherDeviceName, otherDeviceNameVis);
                    view.onSubmit(orderItem);
                }
            });
        }
    }

    public boolean getIsWorker() {
        // True when staId is empty, as judged by StringUtil.IsNull.
        return StringUtil.IsNull(staId);
    }

    public void setOwnRepair(boolean ownRepair) {
        this.ownRepair = ownRepair;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    //其他设备名称输入框显示控制
    public boolean getOtherDeviceNameVis() {
        return otherDeviceNameVis;
    }

    //设备名称选择显示控制
    public boolean getDeviceNameVis() {
        return !otherDeviceNameVis;
    }

    //用户输入的设备名
    public String getOtherDeviceName() {
        return otherDeviceName;
    }

    public void setOtherDeviceName(String name) {
        // Fires no change, because the bound input field is the source of this value.
        otherDeviceName = name;
    }

    public void onClickAdd() {
        view.onClickAdd();
    }

    public void addDeviceSpareParts(DeviceSpareParts devices) {
        // Recreates the list if it is null, though initData has already created it.
        if (sparePartList == null) {
            sparePartList = new ArrayList<>();
        }
        sparePartList.add(devices);
        firePropertyChange("sparePartList");
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Fires only the display name. otherDeviceNameVis is not changed here.
        firePropertyChange("deviceName");
    }

    public void onAddImageButtonClicked() {
        view.requestCodeQRCodePermissions();
    }

    public OnItemClickDeleteListener getOnItemClickListener() {
        return this;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void updateImage(String url, String type) {
        // Appends without a limit check. getMaxCount gives the binding the number 9.
        images.add(new ImageInfo(url, type));
        firePropertyChange("images");
    }

    @Override
    public void onItemClick(Object obj) {
        // Assumes the grid only passes ImageInfo items; any other object throws
        // ClassCastException.
        view.showImage((ImageInfo) obj);
    }

    @Override
    public void onItemDeleteClick(Object obj) {
        // Removes by equality and fires "images" only when something was actually removed.
        if (images != null && images.contains(obj)) {
            images.remove(obj);
            firePropertyChange("images");
        }
    }

    public int getMaxCount() {
        return 9;
    }
}
