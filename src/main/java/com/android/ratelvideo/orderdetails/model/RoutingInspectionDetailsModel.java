/*
 * Presentation model for an inspection order's details screen. The constructor takes the order id
 * from the passed-in order and at once requests the full details, which replace the bean that
 * every getter reads. The signSuccess flag gates submitting, creating and signing in. It is set
 * from formStatus when details load, or after a sign-in request succeeds. The view supplies the
 * context for requests, starts location, and shows results; setSignSuccess sends coordinates for
 * sign-in.
 */
package com.android.ratelvideo.orderdetails.model;

import android.text.TextUtils;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.orderdetails.entity.RQInspId;
import com.android.ratelvideo.orderdetails.entity.RQInspSign;
import com.android.ratelvideo.orderdetails.entity.RoutingInspectionOrderDetailsView;
import com.android.ratelvideo.orderlist.entity.RSManagerOrder;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class RoutingInspectionDetailsModel extends AbstractPresentationModel {

    private RoutingInspectionOrderDetailsView view;
    private RSManagerOrder bean;
    private String inspId;
    private boolean signSuccess;

    public RoutingInspectionDetailsModel(RoutingInspectionOrderDetailsView view, RSManagerOrder data) {
        this.view = view;
        // Empty placeholder, so the bound getters read an object rather than null until the
        // details reply replaces it.
        bean = new RSManagerOrder();
        this.inspId = data.inspId;
        // The request starts during construction, so the view must already be able to return a
        // context here.
        getDetails();
    }

    public void getDetails() {
        // With no id, only a toast is shown and no request is sent, so bean stays the empty
        // placeholder.
        if (StringUtil.IsNull(inspId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "巡检单子不存在");
        } else {
            ApiUtils.sendGetRequest(ApiUrls.巡检详情, new RQInspId(inspId), new ERPModelCallBack<RSManagerOrder, ResponseBase<RSManagerOrder>>(view.getContext()) {
                @Override
                public void onSuccessData(RSManagerOrder details) {
                    // A null reply leaves both the previous bean and signSuccess unchanged.
                    if (details != null) {
                        bean = details;
                        // A formStatus of "0" or "1" counts as already signed in. Any other value,
                        // including null (TextUtils.equals accepts it), clears the flag.
                        if (TextUtils.equals(bean.formStatus, "0") || TextUtils.equals(bean.formStatus, "1")) {
                            RoutingInspectionDetailsModel.this.signSuccess = true;
                        } else {
                            RoutingInspectionDetailsModel.this.signSuccess = false;
                        }

                        // This refreshes every bound property at once, because each getter reads
                        // from the newly assigned bean.
                        refreshPresentationModel();
                    }
                }
            });
        }
    }

    public String getTitle() {
        return "巡检详情";
    }

    public void onBack() {
        view.onBack();
    }


    public String getPlanOrderNo() {
        return bean.formId;
    }

    public String getGasStationName() {
        return bean.staName;
    }

    public String getPlanArrivalTime() {
        return bean.planToDate;
    }

    public String getArrivalTime() {
        return bean.signTime;
    }

    public void handleClickSubmit() {
        // Sign-in is checked before the id. Submission uses bean.inspId from the loaded details,
        // not the inspId field taken from the list item.
        if (!signSuccess){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请先签到");
        } else if (StringUtil.IsNull(bean.inspId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "巡检工单不存在");
        } else {
            ApiUtils.sendPostRequest(ApiUrls.提交巡检任务, new RQInspId(bean.inspId), new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
                @Override
                public void onSuccessData(String data) {
                    ToastUtils.shortToast(ResourcesManager.getAppContext(), "提交成功");
                    view.onSuccess();
                }
            });
        }
    }

    public void handleClickCreate() {
        if (!signSuccess){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请先签到");
        }else if (StringUtil.IsNull(bean.staId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "巡检工单不存在");
        } else {
            view.handleClickCreate(bean.staId, bean.formId);
        }
    }


    public void onClickSign() {
        // Location starts only while not signed in, so taps after a successful sign-in do nothing.
        if (!signSuccess) {
            view.startLocation();
        }
    }

    /**
     * Posts bean.inspId with the given coordinates. signSuccess flips only in the success
     * callback, so a failed request leaves submit and create gated.
     */
    public void setSignSuccess(double locLatitude, double locLongitude) {
        if (StringUtil.IsNull(bean.inspId)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "巡检工单编号不存在");
        } else {
            ApiUtils.sendGetRequest(ApiUrls.巡检签到, new RQInspSign(bean.inspId, locLatitude, locLongitude), new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
                @Override
                public void onSuccessData(String data) {
                    signSuccess = true;
                    // Only signTextColor is announced, because among these getters only the colour
                    // depends on the flag.
                    firePropertyChange("signTextColor");
                    view.showSignSuccessDialog(bean.staName);
                }
            });
        }
    }

    public int getSignTextColor() {
        // Gray once signed in, white before.
        return  ResourcesManager.getColor(signSuccess ? R.color.bg_gray : R.color.bg_white);
    }
}
