/*
 * Presentation model for a withdrawal request form that holds name, phone, account and amount as
 * bound strings. onClickSubmit checks them in order. It then either shows a toast naming the first
 * problem, or confirms and closes the screen through the view.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;

import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.utils.ValidateUtils;
import com.android.ratelvideo.login.view.BaseView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class ApplyCrashModel extends AbstractPresentationModel {

    public ApplyCrashModel(Context context, BaseView aboutActivity) {
        this.view = aboutActivity;
    }

    public BaseView view;
    public String name;
    public String phone;
    public String account;
    public String amount;

    public String getTitle() {
        return "提现申请";
    }

    public void onBack() {
        view.onBack();
    }


    /**
     * Checks stop at the first failure, in this order: name, phone present, phone format through
     * ValidateUtils.Mobile, account, then amount. A blank name and a bad phone together report
     * only the name. A long toast and view.onBack run only when every check passes.
     */
    public void onClickSubmit() {
        if (StringUtil.IsNull(name)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入真实姓名");
        } else if (StringUtil.IsNull(phone)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入手机号");
        } else if (!ValidateUtils.Mobile(phone)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入正确手机号");
        } else if (StringUtil.IsNull(account)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入提现账号");
        } else if (StringUtil.IsNull(amount)) {
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入提现金额");
        } else {
            ToastUtils.longToast(ResourcesManager.getAppContext(), "提交成功");
            view.onBack();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The setters receive what the bound input fields write back.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
