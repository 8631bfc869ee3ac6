/*
 * Password change form. onSubmit reads the three fields, stops at the first failed check with a
 * toast, and otherwise posts the new and old password to the change-password endpoint. On a
 * non-null reply it clears the saved login flag and closes the screen; a null reply only shows a
 * failure toast.
 */
package com.android.ratelvideo.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.setting.entity.RQSetPw;

public class PwSetActivity extends AbstractActivity {

    private EditText oldPwEdit;
    private EditText newPwEdit;
    private EditText againNewPwEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_set);

        oldPwEdit = (EditText) findViewById(R.id.old_pw_edit);
        newPwEdit = (EditText) findViewById(R.id.new_pw_edit);
        againNewPwEdit = (EditText) findViewById(R.id.new_pw_again_edit);
        // Tapping the submit layout runs the same validation and request as onSubmit.
        findViewById(R.id.layout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit(view);
            }
        });

    }

    public void onSubmit(View view) {
        // All three values are trimmed first, so leading or trailing spaces are neither compared
        // nor sent.
        String oldPw = oldPwEdit.getText().toString().trim();
        String newPw = newPwEdit.getText().toString().trim();
        String againPw = againNewPwEdit.getText().toString().trim();
        // Checks run in order and only the first failure is shown. For example, old "a", new "b",
        // confirm "c" reports the mismatch, while old "a", new "a", confirm "a" reports the
        // repeat.
        if (StringUtil.IsNull(oldPw)) {
            ToastUtils.shortToast(this, "请输入旧密码");
        } else if (StringUtil.IsNull(newPw)) {
            ToastUtils.shortToast(this, "请输入新密码");
        } else if (StringUtil.IsNull(againPw)) {
            ToastUtils.shortToast(this, "请输入确认密码");
        } else if (!TextUtils.equals(newPw, againPw)) {
            ToastUtils.shortToast(this, "两次输入密码不一致");
        } else if (TextUtils.equals(newPw, oldPw)) {
            ToastUtils.shortToast(this, "新密码不能与旧密码重复");
        }else {
            // RQSetPw takes the new password first and the old one second.
            ApiUtils.sendPostRequest(ApiUrls.修改密码, new RQSetPw(newPw, oldPw), new ERPModelCallBack<String, ResponseBase<String>>(this) {
                @Override
                public void onSuccessData(String data) {
                    if (data == null) {
                        ToastUtils.longToast(ResourcesManager.getAppContext(), "密码修改失败");
                    }else {
                        // A changed password drops the saved login state. The application context
                        // is used for the toast because this activity finishes right after.
                        SPStorage.setLogin(false);
                        ToastUtils.longToast(ResourcesManager.getAppContext(), "密码修改成功");
                        finish();
                    }
                }

            });
        }
    }

    @Override
    public void onBack(View view) {
        finish();
    }
}
