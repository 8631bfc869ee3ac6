/*
 * Chooses the first screen at launch. When a stored login holds a refresh token, the token is
 * exchanged with the server; on success the new tokens are written back into that stored
 * LoginResult, the logged-in flag is set and MainActivity opens. Otherwise LoginActivity opens.
 * Every path of the refresh callback finishes this activity. gotoLogin performs a full username
 * and password login, stores the result together with the entered credentials, then opens
 * MainActivity or falls back to LoginActivity.
 */
package com.android.ratelvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.RTokenInfo;
import com.android.ratelvideo.http.entity.Result;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Splash界面
 *
 */
public class SplashActivity extends BaseActivity {
    /**
     * Holds the stored login loaded in onCreate. The refresh callback updates this same object
     * before saving it.
     */
    private LoginResult userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        userInfo = SPStorage.getLoginUser();
        // Without a refresh token there is nothing to exchange, so the user goes straight to the
        // login screen. An empty token is treated the same as a missing one.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRefresh_token())) {
            checkToken(userInfo);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Exchanges the stored refresh token for new tokens, and the outcome decides between
     * MainActivity and LoginActivity.
     */
    public void checkToken(LoginResult userInfo) {
        //交给线程池
        Api.getMiHuanService(this)
                .refreshToken(userInfo.getRefresh_token())
                .enqueue(new retrofit2.Callback<Result<RTokenInfo>>() {
                    @Override
                    public void onResponse(Call<Result<RTokenInfo>> call, Response<Result<RTokenInfo>> response) {

                        if (response == null) {
                            ToastUtils.shortToast(SplashActivity.this, "自动登录失败");
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                            setProgerssDialogVis(false);
                        } else {
                            Result<RTokenInfo> tokenInfoResult = response.body();
                            // Unlike CommitResult, this Result's code is compared as the string
                            // "200". A missing body or any other code falls to the else branch
                            // that sends the user to log in.
                            if (tokenInfoResult != null && tokenInfoResult.getCode().equals("200")) {
                                RTokenInfo rTokenInfo = tokenInfoResult.getData();
                                if (rTokenInfo == null) {
                                    ToastUtils.shortToast(SplashActivity.this, "自动登录失败");
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    finish();
                                    setProgerssDialogVis(false);
                                } else {
                                    // Both tokens are replaced with the server's values, while the
                                    // other stored fields of the user stay as loaded.
                                    userInfo.setAccess_token(rTokenInfo.getAccess_token());
                                    userInfo.setRefresh_token(rTokenInfo.getRefresh_token());

                                    // Saving and setting the flag before navigating means the
                                    // refreshed tokens are stored before this activity finishes.
                                    SPStorage.setLoginUser(userInfo);
                                    SPStorage.setLogin(true);
                                    final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // On this path the stored login is left untouched, unlike
                                // onFailure below, which clears it.
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                                setProgerssDialogVis(false);
                                ToastUtils.shortToast(SplashActivity.this, "自动登录失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<RTokenInfo>> call, Throwable t) {
                        // On a transport failure the stored login and the logged-in flag are
                        // cleared before sending the user to log in.
                        SPStorage.setLoginUser(null);
                        SPStorage.setLogin(false);
                        ToastUtils.shortToast(SplashActivity.this, "自动登录失败");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                        setProgerssDialogVis(false);
                    }
                });
    }


    /**
     * 登录
     */
    public void gotoLogin(final String userName, final String password) {
        // On success the entered username and password are attached to the returned data before it
        // is stored.
        Api.getMiHuanService(this)
                .login(userName, password)
                .enqueue(new retrofit2.Callback<Result<LoginResult>>() {
                    @Override
                    public void onResponse(Call<Result<LoginResult>> call, Response<Result<LoginResult>> response) {
                        setProgerssDialogVis(false);
                        if (response != null && response.isSuccessful()) {
                            Result<LoginResult> result = response.body();
                            LoginResult data = result.getData();
                            if (data != null) {
                                data.setUserName(userName);
                                data.setPassword(password);
                                // Api receives the credentials from the response at the same time
                                // as the stored copy is written.
                                Api.setsCredentials(result.getData().getCredentials());
                                SPStorage.setLoginUser(result.getData());

                                SPStorage.setLogin(true);

                                final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);

                            } else {
                                Toast.makeText(SplashActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                // When the body carries no data, its message is shown and the
                                // login screen opens. This activity is not finished on this path
                                // or on the success path.
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<LoginResult>> call, Throwable t) {
                        ToastUtils.shortToast(SplashActivity.this, "登录失败");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        setProgerssDialogVis(false);
                    }
                });
    }

}
