/*
 * Registration screen that collects a phone number, an SMS code, a password and its confirmation,
 * checks them locally in a fixed order and sends them to the register endpoint. A second button
 * asks the server to send an SMS code to the entered phone. Both requests are queued
 * asynchronously through Retrofit, and their callbacks turn the server's CommitResult code into a
 * toast. Only a registration answer with code 200 closes the screen.
 */
package com.android.ratelvideo.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.utils.ValidateUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.LoginResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for both buttons, so onClick tells them apart by view id.
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText pwEdit;
    private EditText smsEdit;
    private LoginResult userInfo;
    private EditText againPwEdit; //再次输入密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatusBar();//设置状态栏透明
        setContentView(R.layout.activity_registered);
        phoneEdit  = (EditText) findViewById(R.id.phone);
        pwEdit = (EditText) findViewById(R.id.pw);
        smsEdit = (EditText) findViewById(R.id.sms);
        againPwEdit = (EditText)findViewById(R.id.again_pw);
        // Both buttons share this listener, so any new clickable view needs its own id branch in
        // onClick.
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.sms_btn).setOnClickListener(this);
        userInfo = new LoginResult();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            // Every field is trimmed, so leading or trailing spaces never reach validation or the
            // request.
            String phone =  phoneEdit.getText().toString().trim();
            String pw = pwEdit.getText().toString().trim();
            String sms = smsEdit.getText().toString().trim();
            String againPW = againPwEdit.getText().toString().trim();
            // The checks run in this order and stop at the first failure, one toast per tap. For
            // example, a valid phone with an empty SMS code stops at the third check even if the
            // password is also empty. The confirmation is only checked for format here, not for
            // equality with the password; both values are sent to the server.
            if (StringUtil.IsNull(phone)) {
                ToastUtils.shortToast(this, "请输入手机号码");
            } else if (!ValidateUtils.Mobile(phone)) {
                ToastUtils.shortToast(this, "请输入11位数字手机号码");
            } else if (StringUtil.IsNull(sms)) {
                ToastUtils.shortToast(this, "请输入手机验证码");
            } else if (StringUtil.IsNull(pw)) {
                ToastUtils.shortToast(this, "请输入密码");
            } else if (!ValidateUtils.Password_reg(pw)) {
                ToastUtils.shortToast(this, "请输入密码6-8位数字字母组合");
            } else if (StringUtil.IsNull(againPW)) {
                ToastUtils.shortToast(this, "请输入确认密码");
            } else if (!ValidateUtils.Password_reg(againPW)) {
                ToastUtils.shortToast(this, "请输入确认密码6-8位数字字母组合");
            }else {
                // The call is queued asynchronously and the callbacks run later, which is why they
                // refer to RegisteredActivity.this rather than this.
                Api.getMiHuanService(this)
                        .register(phone, sms, pw, againPW)
                        .enqueue(new Callback<CommitResult>() {
                            @Override
                            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                                // The progress dialog is hidden first, so it is cleared whatever
                                // branch follows.
                                setProgerssDialogVis(false);
                                if (response != null && response.isSuccessful()) {
                                    if (response.body() != null) {
                                        CommitResult result = response.body();
                                        // The HTTP exchange can succeed while the body's own code
                                        // reports a failure. In that case the server's message is
                                        // shown and the screen stays open for another attempt.
                                        if (200 == result.getCode()) {
                                            Toast.makeText(RegisteredActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                            // Closing the activity returns the user to the screen
                                            // that started registration.
                                            finish();
                                        } else {
                                            Toast.makeText(RegisteredActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CommitResult> call, Throwable t) {
                                // Retrofit calls onFailure for transport or conversion errors, not
                                // for non-2xx responses.
                                ToastUtils.shortToast(RegisteredActivity.this, "注册失败");
                                setProgerssDialogVis(false);
                            }
                        });
            }
        }else if (v.getId() == R.id.sms_btn){
            String phone = phoneEdit.getText().toString().trim();
            // Only emptiness is checked before requesting a code; the 11-digit format check
            // applies only to registration.
            if (StringUtil.IsNull(phone)) {
                ToastUtils.shortToast(this, "请输入手机号码");
            }else{
                Api.getMiHuanService(this)
                        .sendRegisterSms(phone, 0)
                        .enqueue(new Callback<CommitResult>() {
                            @Override
                            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                                setProgerssDialogVis(false);

                                if (response != null) {
                                    // A non-successful HTTP status or an empty body gets a generic
                                    // failure toast. A 200 status whose body code differs shows
                                    // the server's message instead.
                                    if (response.isSuccessful() && response.body() != null) {
                                        CommitResult result = response.body();
                                        if (200 == result.getCode()) {
                                            Toast.makeText(RegisteredActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(RegisteredActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else  {
                                        Toast.makeText(RegisteredActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CommitResult> call, Throwable t) {
                                ToastUtils.shortToast(RegisteredActivity.this, "发送验证码失败");
                                setProgerssDialogVis(false);
                            }
                        });
            }
        }

    }

}
