/*
 * The technician's editable fault screen loads the same fault details as the read-only screen,
 * then adds sign-in, photos, recorded audio, a repair process text and two closing actions.
 * Sign-in comes first: onClickSign asks the view to start location, and setSignSuccess sends the
 * coordinates with the fault and station ids. On success it marks the order signed and editable,
 * then reloads. onSubmit uploads audio and photos, sorts the returned names by extension and posts
 * the repair record. onReset asks for re-dispatch. Both refuse with a toast until signSuccess is
 * true.
 */
package com.android.ratelvideo.orderdetails.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.OnItemClickDeleteListener;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.widget.SparePartListView;
import com.android.ratelvideo.orderdetails.entity.RQDetails;
import com.android.ratelvideo.orderdetails.entity.RQRepaDetails;
import com.android.ratelvideo.orderdetails.entity.RQRepaSign;
import com.android.ratelvideo.orderdetails.entity.Records;
import com.android.ratelvideo.orderdetails.view.RepairOrderDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * 维修详情
 */
public class RepairOrderDetailsModel extends AbstractPresentationModel implements OnItemClickDeleteListener,SparePartListView.Listener {
    private RepairOrderDetailsView view;
    /**
     * Set by the caller and forced to true after sign-in; getIsEdit also needs isOwn.
     */
    public boolean isEdit;//是否可编辑
    public boolean isOwn;
    private String objId;
    private String staId;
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
    /**
     * Photos added on this screen, kept apart from faultPicture from the server. The field is
     * never reassigned, so it stays non-null.
     */
    public List<ImageInfo> images;//拍照
    public String faultDesc;//故障描述
    public String faultPlace;//故障部位
    public String faultAudioPath;//故障音频文件路径
    /**
     * Text typed by the user through setOverhaulProcess. It is sent by both onSubmit and onReset.
     */
    public String overhaulProcess;//检修过程
    /**
     * Set by setAudioPath; uploaded first in onSubmit when not empty.
     */
    public String audioPath;//检修录音文件路径
    public List<Records> records;


    private List<DeviceSpareParts> sparePartList;
    /**
     * Taken from the server's isSign on each load and set to true after a local sign-in. It gates
     * the arrival time, sign color, submit and reset.
     */
    public boolean signSuccess;//签到成功 加载成功返回是否签到


    public RepairOrderDetailsModel(RepairOrderDetailsView view, boolean isEdit, String objId, boolean isOwn, String staId) {
        this.view = view;
        this.isEdit = isEdit;
        this.objId = objId;
        this.staId = staId;
        this.isOwn = isOwn;
        // Seeded before loading so bindings read empty text and empty lists instead of null.
        repairPersonnel = "";
        arrivalTime = "";
        repairTime = "";
        gasStationName = "";
        orderNo = "";
        faultPicture = new ArrayList<>();
        images = new ArrayList<>();
        records = new ArrayList<>();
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
        // Hidden until signed. For example, a loaded signTime with isSign false still shows an
        // empty string.
        return signSuccess && arrivalTime != null ? arrivalTime : "";
    }

    public String getRepairPersonnel() {
        return repairPersonnel == null ? "" : repairPersonnel;
    }

    public void loadData() {

        ApiUtils.sendGetRequest(ApiUrls.故障详情, new RQRepaDetails(objId), new ERPModelCallBack<RQDetails, ResponseBase<RQDetails>>(view.getContext()) {
            @Override
            public void onSuccessData(RQDetails bean) {
                if (bean != null) {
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
                        faultPicture = bean.gzDetail.getImageAndVideo();
                        faultDesc = bean.gzDetail.gzDetail;
                        faultPlace = bean.gzDetail.devPartName;
                        sparePartList = bean.gzDetail.partOutVos;
                        faultAudioPath = bean.gzDetail.getAudio();
                        // The sign state is refreshed only when the fault part is present;
                        // otherwise it keeps its previous value.
                        signSuccess = bean.gzDetail.isSign();
                    }
                    records = bean.records;
                    view.refreshRecords();
                    refreshPresentationModel();
                }
            }
        });
    }

    public String getFaultType() {
        return StringUtil.getGzType(faultType);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<ImageInfo> getFaultPicture() {
        firePropertyChange("imageEdit");
        return faultPicture;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public String getFaultPlace() {
        return faultPlace;
    }

    public String getOverhaulProcess() {
        return overhaulProcess;
    }

    public void setOverhaulProcess(String overhaulProcess) {
        this.overhaulProcess = overhaulProcess;
    }

    public boolean getIsEdit() {
        // Both flags must be true. An order that is not the user's own stays read-only even after
        // sign-in sets isEdit.
        return isEdit && isOwn;
    }

    public boolean getFaultAudioPathVis() {
        return !StringUtil.IsNull(faultAudioPath);
    }

    public String getFaultAudioPath() {
        return faultAudioPath;
    }


    public void onAddImageButtonClicked() {
        // Only asks the view for permissions; photos are added separately through updateImage.
        this.view.requestCodeQRCodePermissions();
    }

    public OnItemClickDeleteListener getOnItemClickListener() {
        return this;
    }

    public List<ImageInfo> getImages() {
        // Makes the photo list re-read its click listener each time the list is read.
        firePropertyChange("onItemClickListener");
        return images;
    }

    public int getMaxCount() {
        return 9;
    }

    @Override
    public void onItemClick(Object item) {

        view.showImage((ImageInfo) item);
    }

    /**
     * 删除
     */
    @Override
    public void onItemDeleteClick(Object item) {
        // contains and remove use equals, so only the first matching entry is removed; then
        // "images" is fired so the list rebinds.
        if (images != null && images.contains(item)) {
            images.remove(item);
            firePropertyChange("images");
        }
    }

    public void updateImage(String url, String name) {

        // Each call appends one entry at the end and refires "images".
        images.add(new ImageInfo(url, name));
        firePropertyChange("images");
    }


    public void onClickSign() {
        // Once signed, further taps do nothing.
        if (!signSuccess) {
            this.view.startLocation();
        }
    }

    public void setSignSuccess(final double latitude, final double longitude) {
        // Both ids are checked before any request; if either is empty a toast shows and nothing is
        // sent.
        if (StringUtil.IsNull(objId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "故障不存在");
            return;
        }

        if (StringUtil.IsNull(staId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "加油站不存在");
            return;
        }
        ApiUtils.sendGetRequest(ApiUrls.报修签到, new RQRepaSign(latitude, longitude, objId, staId), new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
            @Override
            public void onSuccessData(String data) {
                // Marks the order signed and editable locally, then fires the three dependent
                // properties so the color, edit state and arrival time rebind at once.
                signSuccess = true;
                isEdit = true;
                firePropertyChange("signTextColor");
                firePropertyChange("isEdit");
                firePropertyChange("arrivalTime");
                view.showSignSuccessDialog(gasStationName);
                // Reloading after the dialog lets the server's sign time and isSign replace the
                // local values.
                loadData();
            }
        });

    }

    public int getSignTextColor() {
        // Gray once signed, white before.
        return ResourcesManager.getColor(signSuccess ? R.color.bg_gray : R.color.bg_white);
    }

    public void onSubmit() {

        if (signSuccess) {
            // Parallel lists: each URL pairs with a "file" key at the same index, with audio first
            // and then photos in list order.
            List<String> allFileUrls = new ArrayList<String>();
            List<String> allFileKeys = new ArrayList<String>();
            if (!StringUtil.IsNull(audioPath)) {
                allFileUrls.add(audioPath);
                allFileKeys.add("file");
            }
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {

                    allFileUrls.add(images.get(i).url);
                    allFileKeys.add("file");
                }
            }
            // With nothing to upload the record is posted directly. The same empty list fills all
            // three file-list arguments.
            if (allFileUrls.size() <= 0) {
                ApiUtils.sendPostRequest(ApiUrls.完成检修, new Records(allFileUrls, allFileUrls, overhaulProcess, allFileUrls, objId), new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
                    @Override
                    public void onSuccessData(String data) {
                        ToastUtils.shortToast(ResourcesManager.getAppContext(), "提交成功");
                        view.onSuccess();
                    }
                });
            } else {

                // All files go in one upload request, whose success result is a list of stored
                // names.
                ApiUtils.sendPostFileRequest(ApiUrls.上传文件, null, allFileUrls, allFileKeys, new ERPModelCallBack<List<String>, ResponseBase<List<String>>>(view.getContext()) {
                    @Override
                    public void onSuccessData(List<String> strings) {
                        List<String> videos = new ArrayList<String>();
                        List<String> audios = new ArrayList<String>();
                        List<String> imgs = new ArrayList<String>();
                        // Empty names are skipped; a name containing ".jpg" is an image, one
                        // containing ".mp4" is a video, and anything else is audio. For example,
                        // a.jpg, b.mp4 and c.aac give one image, one video and one audio.
                        for (int i = 0; i < strings.size(); i++) {
                            String string = strings.get(i);
                            if (!StringUtil.IsNull(string)) {
                                if (string.contains(".jpg")) {
                                    imgs.add(string);
                                } else if (string.contains(".mp4")) {
                                    videos.add(string);
                                } else {
                                    audios.add(string);
                                }
                            }
                        }
                        // Arguments keep the same order as the direct post: audios, images,
                        // process text, videos, fault id.
                        ApiUtils.sendPostRequest(ApiUrls.完成检修, new Records(audios, imgs, overhaulProcess, videos, objId), new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
                            @Override
                            public void onSuccessData(String data) {
                                ToastUtils.shortToast(ResourcesManager.getAppContext(), "提交成功");
                                view.onSuccess();
                            }
                        });
                    }
                });
            }

        }else{
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请先签到");
        }
    }

    /**
     * 重新申请派工
     */
    public void onReset() {

        // Re-dispatch also needs sign-in first.
        if (signSuccess) {

            // Sends the fault id with the current process text, which may still be null if nothing
            // was typed.
            ApiUtils.sendGetRequest(ApiUrls.重新派工, new RQRepaDetails(objId, overhaulProcess), new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
                @Override
                public void onSuccessData(String info) {
                    ToastUtils.shortToast(ResourcesManager.getAppContext(), "重新申请派工提交成功");
                    view.onSuccess();
                }
            });

        }else{
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请先签到");
        }
    }

    public void setAudioPath(String path) {
        audioPath = path;
    }

    public boolean getIsOwn() {
        return isOwn;
    }

    public boolean getImageEdit() {
        return false;
    }

    /**
     * 维修记录为空
     */
    public boolean getRecordsEmpty() {
        // A null list and an empty one both count as no records.
        return records == null || records.size() <= 0;
    }

    public List<Records> getRecords() {
        return records;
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
        // Always true, so spare parts can't be deleted here, matching the empty onClickDeleteItem.
        return true;
    }

    /**
     * 故障图片以及音频为空
     */
    public boolean getFaultFileEmptyViewVis() {
        // True only when there is no audio and no fault picture, for example an empty audio path
        // with a null or zero-size list.
        return (!getFaultAudioPathVis() && (faultPicture == null || faultPicture.size() <= 0));

    }

    /**
     * 故障图片不为空
     */
    public boolean getFaultPictureVis() {
        return faultPicture != null && faultPicture.size() > 0;
    }
}
