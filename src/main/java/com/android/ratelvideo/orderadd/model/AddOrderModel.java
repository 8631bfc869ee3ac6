/*
 * Presentation model for the new repair order screen. The constructor resets state and at once
 * asks the server for the order's base data. The reply replaces data and refreshes the four header
 * fields. Fault items are added through addRepairVo and removed through deleteItem; each fires
 * faultPicture so the list rebinds. onSubmit checks the header, the chosen order type and that at
 * least one fault exists, then posts a RQRepa and goes back on success.
 */
package com.android.ratelvideo.orderadd.model;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.Base;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupItem;
import com.android.ratelvideo.orderadd.entity.RQRepa;
import com.android.ratelvideo.orderadd.entity.RepaBase;
import com.android.ratelvideo.orderadd.entity.RepaBaseVo;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderadd.entity.StaId;
import com.android.ratelvideo.orderadd.view.AddOrderView;
import com.android.ratelvideo.orderdetails.widget.RepairProblemListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * 新增报修工单
 *
 */
public class AddOrderModel extends AbstractPresentationModel implements RepairProblemListView.Listener {

    private AddOrderView view;
    /**
     * 工单基本信息
     */
    public RepaBase data;
    /**
     * 工单类型
     */
    public String orderType;
    /**
     * 工单类型的value
     */
    private String ordetTypeValue;
    /**
     * 备注内容
     */
    public String remark;
    /**
     * 报修问题列表对象
     */
    public List<RepairVo> repairProblemList;
    private String formId;
    private String staId;

    public AddOrderModel(AddOrderView view, String staId, String formId) {
        super();
        this.view = view;
        this.staId = staId;
        this.formId = formId;
        // The request starts in the constructor. Until its reply arrives, the header getters
        // return the null fields of an empty RepaBase.
        initData();
    }

    @SuppressWarnings("unused")
    public String getTitle() {
        return "新建报修工单";
    }

    /**
     * 返回上一层
     */
    public void onBack() {
        view.onBack();
    }

    public String getOrderNo() {
        return data.repFormId;
    }

    public String getGasStationName() {
        return data.staName;
    }

    public String getOrderType() {
        // initData sets orderType to an empty string, so the bound text starts blank, not as the
        // text "null".
        return String.valueOf(orderType);
    }

    public String getRepairTime() {
        return data.planToDate;
    }

    public String getRepairPersonnel() {
        return data.repUserName;
    }

    public String getRemark() {
        return String.valueOf(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void initData() {
        orderType = "";
        remark = "";
        repairProblemList = new ArrayList<RepairVo>();
        data = new RepaBase();
        getRepaBase();
    }

    public List<RepairVo> getFaultPicture() {
        // 监听选择图片数据变化
        firePropertyChange("listener");
        return repairProblemList;
    }

    /**
     * 点击问题监听器
     */
    public RepairProblemListView.Listener getListener() {
        return this;
    }

    @Override
    public void onClickItem(RepairVo value) {

    }

    @Override
    public void onClickDeleteItem(RepairVo value) {
        // Delete taps go to the view, not straight to the list; the actual removal is in
        // deleteItem.
        view.deleteItem(value);
    }

    public void deleteItem(RepairVo value) {
        // An item not in the list, matched by equals, is skipped and no event fires.
        if (repairProblemList.contains(value)) {
            repairProblemList.remove(value);
            firePropertyChange("faultPicture");
        }
    }

    /**
     * 工单类型回填
     */
    public void setOrderType(BasePopupItem item) {
        // item.value must be an Integer, or the cast throws. Its text becomes the type value sent
        // as formType, and item.name is what is shown. Example: value 2 gives "2".
        if (item != null) {
            this.orderType = item.name;
            this.ordetTypeValue = String.valueOf((Integer) item.value);
            firePropertyChange("orderType");
        }
    }

    /**
     * 点击新增
     */
    public void onClickAdd() {
        view.onClickAdd();
    }

    /**
     * 获取工单基本信息
     */
    public void getRepaBase() {
        Base baseIn = new Base();
        // Without a station id a plain Base goes out; with one, StaId adds staId to the request.
        if (!StringUtil.IsNull(staId)) {
            baseIn = new StaId(staId);
        }
        ApiUtils.sendGetRequest(ApiUrls.工单基本信息, baseIn,
                new ERPModelCallBack<RepaBase, ResponseBase<RepaBase>>(view.getContext()) {
                    @Override
                    public void onSuccessData(RepaBase info) {
                        // A null reply keeps the earlier data and only shows a toast.
                        if (info == null) {
                            ToastUtils.shortToast(ResourcesManager.getAppContext(), "获取基本信息失败");
                            return;
                        }
                        data = info;
                        firePropertyChange("orderNo");
                        firePropertyChange("gasStationName");
                        firePropertyChange("repairPersonnel");
                        firePropertyChange("repairTime");
                    }
                });
    }

    /**
     * 提交
     */
    public void onSubmit() {
        // A filled repFormId shows that the base data has loaded; a submit made before the reply
        // arrives stops here.
        if (data == null || StringUtil.IsNull(data.repFormId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "工单基本信息错误");
            return;
        }
        // ordetTypeValue is set only by setOrderType, so the user must pick a type before
        // submitting.
        if (StringUtil.IsNull(ordetTypeValue)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择设备类型");
            return;
        }
        if (repairProblemList.size() <= 0) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请新增报修问题");
            return;
        }
        // The remark, the constructor's formId and the type value are combined with a field copy
        // of data.
        RepaBaseVo newData = new RepaBaseVo(remark, formId, ordetTypeValue, data);
        // Posts the live repairProblemList. On success it shows a toast and closes the screen
        // through view.onBack.
        ApiUtils.sendPostRequest(ApiUrls.新增报修工单, new RQRepa(newData, repairProblemList),
                new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
                    @Override
                    public void onSuccessData(String info) {
                        ToastUtils.shortToast(ResourcesManager.getAppContext(), "报修工单提交成功");
                        view.onBack();
                    }
                });
    }

    /**
     * 回填
     */
    public void addRepairVo(RepairVo value) {
        // Creates the list if it is null, though initData already creates one at construction.
        if (repairProblemList == null) {
            repairProblemList = new ArrayList<RepairVo>();
        }
        this.repairProblemList.add(value);
        firePropertyChange("faultPicture");
    }

}
