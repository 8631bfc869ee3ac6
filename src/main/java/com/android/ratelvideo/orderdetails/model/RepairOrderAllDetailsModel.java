/*
 * Shows a fault and its repair history read-only, loaded by a GET for the fault id. On success the
 * form part (order number, station, order type, planned time, sign-in time, reporter) and the
 * fault part (type, device, pictures, description, part, spare parts, audio) are copied into
 * fields. The records are stored, the view refreshes them, and the whole model is rebound. Order
 * text getters guard against null. Image clicks go to the view, and image and spare-part lists are
 * bound with editing and deleting off.
 */
package com.android.ratelvideo.orderdetails.model;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.widget.OnItemClickDeleteListener;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.widget.SparePartListView;
import com.android.ratelvideo.orderdetails.entity.RQDetails;
import com.android.ratelvideo.orderdetails.entity.RQRepaDetails;
import com.android.ratelvideo.orderdetails.entity.Records;
import com.android.ratelvideo.orderdetails.view.RepairOrderAllDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * 维修详情
 */
public class RepairOrderAllDetailsModel extends AbstractPresentationModel implements OnItemClickDeleteListener,SparePartListView.Listener {
    private RepairOrderAllDetailsView view;
    private String objId;
    public String orderNo;//工单编号
    public String gasStationName;//加油站名称
    public String orderType;//工单类型
    public String repairTime;//计划到站
    public String arrivalTime;//签到时间
    public String repairPersonnel;//报修人员
    public String faultType;//故障类型
    public String deviceType;//设备类型
    public String deviceName;//设备名称
    public List<ImageInfo> faultPicture;//故障图片
    public String faultDesc;//故障描述
    public String faultPlace;//故障部位
    public String faultAudioPath;//故障音频文件路径
    public List<Records> records;
    private List<DeviceSpareParts> sparePartList;

    public RepairOrderAllDetailsModel(RepairOrderAllDetailsView view, String objId) {
        this.view = view;
        this.objId = objId;
        // Text fields and lists are seeded before the load so bindings read empty values, not
        // null. faultType, deviceType, deviceName, faultPlace, faultAudioPath and records stay
        // null until data arrives.
        faultDesc = "";
        repairPersonnel = "";
        arrivalTime = "";
        repairTime = "";
        gasStationName = "";
        orderNo = "";
        faultPicture = new ArrayList<>();
        sparePartList = new ArrayList<>();
        loadData();

    }

    public String getTitle() {
        return "故障详情";
    }

    public void onBack() {
        view.onBack();
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public String getGasStationName() {
        return gasStationName == null ? "" : gasStationName;
    }

    public String getOrderType() {
        return StringUtil.getOrderType(orderType);
    }

    public String getRepairTime() {
        return repairTime == null ? "" : repairTime;
    }

    public String getArrivalTime() {
        return arrivalTime == null ? "" : arrivalTime;
    }

    public String getRepairPersonnel() {
        return repairPersonnel == null ? "" : repairPersonnel;
    }

    public void loadData() {

        // The request body is built from objId, and only success is handled, so a failed load
        // leaves the seeded values on screen.
        ApiUtils.sendGetRequest(ApiUrls.故障详情, new RQRepaDetails(objId), new ERPModelCallBack<RQDetails, ResponseBase<RQDetails>>(view.getContext()) {
            @Override
            public void onSuccessData(RQDetails bean) {
                if (bean != null) {
                    // Each part is applied only when present; a missing part leaves its fields at
                    // their previous values rather than clearing them.
                    if (bean.form != null) {
                        orderNo = bean.form.repFormId;
                        gasStationName = bean.form.staName;
                        orderType = bean.form.formType;
                        repairTime = bean.form.planToDate;
                        arrivalTime = bean.form.signTime;
                        repairPersonnel = bean.form.repUserName;
                    }

                    if (bean.gzDetail != null) {
                        faultType = bean.gzDetail.gzType;
                        deviceType = bean.gzDetail.devTypeName;
                        deviceName = bean.gzDetail.devName;
                        // This list holds both image and video entries from getImageAndVideo.
                        faultPicture = bean.gzDetail.getImageAndVideo();
                        faultDesc = bean.gzDetail.gzDetail;
                        faultPlace = bean.gzDetail.devPartName;
                        sparePartList = bean.gzDetail.partOutVos;
                        faultAudioPath = bean.gzDetail.getAudio();
                    }
                    // Stored even when null; getRecordsEmpty then reports true.
                    records = bean.records;
                    // The view refreshes its records before the full rebind below.
                    view.refreshRecords();
                    refreshPresentationModel();
                }
            }
        });
    }

    public String getFaultType() {
        // The raw fault type code goes through StringUtil.getGzType for display, including while
        // it is still null.
        return StringUtil.getGzType(faultType);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<ImageInfo> getFaultPicture() {
        // Firing imageEdit makes the image list re-read getImageEdit, which is always false, so
        // images stay view-only.
        firePropertyChange("imageEdit");
        return faultPicture;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public String getFaultPlace() {
        return faultPlace;
    }

    public boolean getFaultAudioPathVis() {
        // The audio block shows only when StringUtil.IsNull says the path is not empty.
        return !StringUtil.IsNull(faultAudioPath);
    }

    public String getFaultAudioPath() {
        return faultAudioPath;
    }

    public List<Records> getRecords() {
        return records;
    }

    /**
     * 维修记录为空
     */
    public boolean getRecordsEmpty() {
        // A null list and an empty one both count as no records.
        return records == null || records.size() <= 0;
    }

    public boolean getImageEdit() {
        return false;
    }

    public OnItemClickDeleteListener getOnItemClickListener() {
        return this;
    }

    @Override
    public void onItemClick(Object item) {
        // The cast expects the bound list to hold only ImageInfo items; any other type throws
        // ClassCastException.
        view.showImage((ImageInfo) item);
    }

    @Override
    public void onItemDeleteClick(Object item) {

    }

    public List<DeviceSpareParts> getSparePartList() {
        // Makes the spare-part list re-read its listener each time the list is read.
        firePropertyChange("listener");
        return sparePartList;
    }

    public SparePartListView.Listener getListener() {
        return this;
    }

    @Override
    public void onClickDeleteItem(DeviceSpareParts item) {

    }

    public boolean getHidenDeleteBtn() {
        return true;
    }

    /**
     * 故障图片以及音频为空
     */
    public boolean getFaultFileEmptyViewVis() {
        // True only when both audio and pictures are missing. With no audio and zero pictures the
        // empty placeholder shows; with audio but no pictures it does not.
        return (!getFaultAudioPathVis() && (faultPicture == null || faultPicture.size() <= 0));

    }

    /**
     * 故障图片不为空
     */
    public boolean getFaultPictureVis() {
        // Null and empty lists both hide the picture area.
        return faultPicture != null && faultPicture.size() > 0;
    }

}
