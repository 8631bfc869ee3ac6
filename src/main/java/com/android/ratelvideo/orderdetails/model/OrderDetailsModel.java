/*
 * Backs a data-bound screen that shows one repair order, loaded by a GET for the given repair
 * number. The response replaces the held details and rebinds the screen. Each text getter reads
 * that one object and returns an empty string while it or its form part is null, so bindings can
 * be read before the response arrives. Clicks on the fault list go straight to the view. The list
 * is bound with this model as its listener and with delete buttons hidden.
 */
package com.android.ratelvideo.orderdetails.model;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.orderadd.entity.RQRepaDetails;
import com.android.ratelvideo.orderadd.entity.RSRepaDetails;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderdetails.view.OrderDetailsView;
import com.android.ratelvideo.orderdetails.widget.RepairProblemListView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class OrderDetailsModel extends AbstractPresentationModel implements RepairProblemListView.Listener {


    /**
     * Starts as an empty instance and is replaced only by a non-null response, so the getters
     * never see a null object after construction.
     */
    private RSRepaDetails rqRepa;
    private OrderDetailsView view;

    public OrderDetailsModel(OrderDetailsView view, String repairNo) {
        this.view = view;
        rqRepa = new RSRepaDetails();
        initData(repairNo);
    }

    public String getTitle() {
        return "报修工单详情";
    }

    public void onBack() {
        view.onBack();
    }

    public String getOrderNo() {
        String orderNo = rqRepa != null && rqRepa.form != null ? rqRepa.form.repFormId : "";
        return orderNo;
    }

    public String getGasStationName() {
        String gasStationName = rqRepa != null && rqRepa.form != null ? rqRepa.form.staName : "";
        return gasStationName;
    }

    public String getOrderType() {
        // The raw formType code goes through StringUtil.getOrderType to get the text that is
        // shown.
        String orderType = rqRepa != null && rqRepa.form != null ? StringUtil.getOrderType(rqRepa.form.formType) : "";
        return orderType;
    }

    public String getRepairTime() {
        String repairTime = rqRepa != null && rqRepa.form != null ? rqRepa.form.planToDate : "";
        return repairTime;
    }

    public String getRepairPersonnel() {
        String repairPersonnel = rqRepa != null && rqRepa.form != null ? rqRepa.form.repUserName : "";
        return repairPersonnel;
    }

    public String getRemark() {
        String remark = rqRepa != null && rqRepa.form != null ? rqRepa.form.desc : "";
        return remark;
    }

    public void initData(String repairNo) {
        // Only the success callback is handled, so on a failed or null result the previous details
        // and bound values stay as they were.
        ApiUtils.sendGetRequest(ApiUrls.报修工单详情, new RQRepaDetails(repairNo), new ERPModelCallBack<RSRepaDetails, ResponseBase<RSRepaDetails>>(view.getContext()) {
            @Override
            public void onSuccessData(RSRepaDetails info) {

                if (info != null) {
                    rqRepa = info;
                    // Makes every bound getter re-read from the new details in one pass.
                    refreshPresentationModel();
                }
            }
        });
    }

    public List<RepairVo> getFaultPicture() {
        List<RepairVo> faultPicture;
        if (rqRepa != null && rqRepa.gzDetail != null) {
            // Firing these two names makes the bound list re-read its listener and its hide-delete
            // flag each time pictures with data are read.
            firePropertyChange("listener");
            firePropertyChange("hidenDeleteBtn");
            // The response's own list is returned, not a copy; with no data a new empty list is
            // returned on every call.
            faultPicture = rqRepa.gzDetail;
        } else {
            faultPicture = new ArrayList<>();
        }
        return faultPicture;
    }

    @Override
    public void onClickDeleteItem(RepairVo item) {

    }

    @Override
    public void onClickItem(RepairVo item) {
        view.onClickItem(item);
    }

    public RepairProblemListView.Listener getListener() {
        return this;
    }

    public boolean getHidenDeleteBtn() {
        // Always true, so the bound list never shows delete buttons here, matching the empty
        // onClickDeleteItem.
        return true;
    }

}
