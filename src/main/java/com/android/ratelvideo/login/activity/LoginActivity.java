/*
 * Signs a user in with phone number and password, prefilling both fields from the user saved in
 * SPStorage. The login button validates input, then needs external-storage write permission before
 * calling the login endpoint; without it, it only shows a dialog that requests the permission, so
 * the user must tap login again once granted. A body code of "200" with data stores the
 * credentials and the user, marks the session logged in and replaces this screen with
 * MainActivity, while other codes clear the saved login state. The other two buttons open the
 * reset and registration screens.
 */
package com.android.ratelvideo.login.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.utils.ValidateUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.login.activity.otherlogin.OtherLoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends OtherLoginActivity implements View.OnClickListener {
    private EditText pwEdit, phoneEdit;
    /**
     * Set in onCreate to the saved user when one exists, else to an empty LoginResult.
     */
    private LoginResult userInfo;
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private int STORAGE_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatusBar();
        setContentView(R.layout.activity_login);
        phoneEdit = findViewById(R.id.phone);
        pwEdit = findViewById(R.id.pw);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.set_pw).setOnClickListener(this);
        findViewById(R.id.registered).setOnClickListener(this);
        // A saved user fills both fields, including the stored password, so a returning user can
        // log in with one tap.
        userInfo = SPStorage.getLoginUser();
        if (userInfo != null) {
            phoneEdit.setText(userInfo.getUserName());
            pwEdit.setText(userInfo.getPassword());
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
        } else{
            userInfo = new LoginResult();
        }
        phoneEdit.setSelection(phoneEdit.getText().length());

        // Runs the parameterless onCreate inherited from the parent, after the views and saved
        // user are in place.
        onCreate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            String phone = phoneEdit.getText().toString().trim();
            String pw = pwEdit.getText().toString().trim();
            if (StringUtil.IsNull(phone)) {
                ToastUtils.shortToast(this, "请输入手机号码");
                return;
            }
            if (!ValidateUtils.Mobile(phone)) {
                ToastUtils.shortToast(this, "请输入11位数字手机号码");
                return;
            }
            if (StringUtil.IsNull(pw)) {
                ToastUtils.shortToast(this, "请输入密码");
                return;
            }
            // A password that fails the pattern is still accepted if its length is 6 to 18; a
            // 10-character value that fails the pattern goes on to login, while a 20-character one
            // is stopped here.
            if (!ValidateUtils.Password_reg(pw)) {
                if (pw.length() < 6 || pw.length() > 18) {
                    ToastUtils.shortToast(this, "请输入6-18位数字字母组合");
                    return;
                }
            }
            //权限判断
            int check = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without the permission no request is sent, and the checked input is dropped until
            // the next tap.
            if (check != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            } else {
                setProgerssDialogVis(true);
                Api.getMiHuanService(this).login(phone, pw).enqueue(new Callback<Result<LoginResult>>() {
                    @Override
                    public void onResponse(Call<Result<LoginResult>> call, Response<Result<LoginResult>> response) {
                        setProgerssDialogVis(false);
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            Result<LoginResult> result = response.body();
                            LoginResult user = result.getData();
                            // The typed phone and password are written into the returned user
                            // before it is saved, which is what lets onCreate prefill them later.
                            if (user != null && result.getCode().equals("200")) {
                                user.setUserName(phone);
                                user.setPassword(pw);
                                Api.setsCredentials(result.getData().getCredentials());
                                SPStorage.setLoginUser(result.getData());
                                SPStorage.setLogin(true);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                // Any non-200 code or missing data wipes the saved user and resets
                                // the login and audio flags, so a failed attempt also removes the
                                // prefill.
                                SPStorage.setLoginUser(null);
                                SPStorage.setLogin(false);
                                SPStorage.setAudio(false);
                                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<LoginResult>> call, Throwable t) {
                        ToastUtils.shortToast(LoginActivity.this, "登录失败");
                        setProgerssDialogVis(false);
                    }
                });
            }
        } else if (v.getId() == R.id.set_pw) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        } else if (v.getId() == R.id.registered) {
            startActivity(new Intent(this, RegisteredActivity.class));
        }
    }

    private void requestPermission() {
        // The permission is checked again, and the system request is made only when the user
        // confirms the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setMessage("申请权限").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(
                                    LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    STORAGE_REQUEST_CODE);
                        }
                    }
            ).show();
        }
    }
}
