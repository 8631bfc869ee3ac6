/*
 * Signs a user in with a QQ, WeChat or Weibo account. Each of the three buttons asks UMShareAPI
 * for that platform's profile, and umAuthListener gets the outcome. On completion the platform's
 * access token and user id are sent to the backend with a numeric type code. A "200" answer with
 * data gives its credentials to Api, stores the LoginResult through SPStorage and opens
 * MainActivity; any other server answer clears the stored login state and shows the server
 * message. Authorization results reach the SDK only through onActivityResult.
 */
package com.android.ratelvideo.login.activity.otherlogin;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.login.activity.MainActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherLoginActivity extends BaseActivity {

    /**
     * Set in onCreate and used only to forward activity results; the click handler fetches its own
     * instance through UMShareAPI.get.
     */
    private UMShareAPI mShareAPI;

    /**
     * Must have run before any activity result arrives, since mShareAPI is only assigned here and
     * onActivityResult uses it directly.
     */
    protected void onCreate() {
        mShareAPI = UMShareAPI.get(getContext());
        findViewById(R.id.qq).setOnClickListener(typeListener);
        findViewById(R.id.weixin).setOnClickListener(typeListener);
        findViewById(R.id.weibo).setOnClickListener(typeListener);
    }

    /**
     * Shared by all three buttons; the clicked view's id picks the SHARE_MEDIA platform, and any
     * other id does nothing.
     */
    public View.OnClickListener typeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.qq) {
                UMShareAPI.get(OtherLoginActivity.this).getPlatformInfo(OtherLoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            }else if (v.getId() == R.id.weixin) {
                UMShareAPI.get(OtherLoginActivity.this).getPlatformInfo(OtherLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
            }else if (v.getId() == R.id.weibo) {
                UMShareAPI.get(OtherLoginActivity.this).getPlatformInfo(OtherLoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
            }
        }
    };

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Shown here and hidden in onError, onCancel, or the network callbacks that onComplete
            // starts.
            setProgerssDialogVis(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Backend type codes are WeChat 0, QQ 1, Weibo 2; any other platform keeps the default
            // 0.
            int type = 0;
            if (platform == SHARE_MEDIA.WEIXIN) {
                type = 0;//微信
            }else if (platform == SHARE_MEDIA.QQ) {
                type = 1;
            }else if (platform == SHARE_MEDIA.SINA) {
                type = 2;
            }
            String accessToken = data.get("access_token");
            String uid;
            // Weibo reports the account id under "uid", while QQ and WeChat use "openid"; for
            // example, a QQ login sends type "1" with its openid.
            if (type == 2) {
                uid = data.get("uid");//微博
            }else {
                uid = data.get("openid");//qqopenid    //微信openid
            }
            // The request runs asynchronously, so the dialog stays up until onResponse or
            // onFailure runs.
            Api.getMiHuanService(OtherLoginActivity.this).getAccessToken(String.valueOf(type), accessToken, uid).enqueue(new Callback<Result<LoginResult>>() {
                @Override
                public void onResponse(Call<Result<LoginResult>> call, Response<Result<LoginResult>> response) {
                    // Hidden before any checks, so an unsuccessful HTTP status also closes the
                    // dialog, though it shows no message.
                    setProgerssDialogVis(false);
                    if (response != null && response.isSuccessful()) {
                        Result<LoginResult> userLoginResult = response.body();
                        LoginResult loginResult = userLoginResult.getData();
                        // Both a non-null data object and a "200" code are required; a successful
                        // HTTP reply with any other code takes the else branch.
                        if (null != loginResult && userLoginResult.getCode().equals("200")) {
                            loginResult.setUserName(loginResult.getUserName());
                            loginResult.setPassword(loginResult.getPassword());
                            // The credentials go to Api and the full LoginResult is persisted
                            // before the login flag is set to true.
                            Api.setsCredentials(userLoginResult.getData().getCredentials());
                            SPStorage.setLoginUser(userLoginResult.getData());
                            SPStorage.setLogin(true);
                            startActivity(new Intent(OtherLoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen, so going back from MainActivity
                            // does not return here.
                            finish();
                        } else {
                            // Clears the stored user and the login and audio flags before showing
                            // the server's message.
                            SPStorage.setLoginUser(null);
                            SPStorage.setLogin(false);
                            SPStorage.setAudio(false);
                            Toast.makeText(OtherLoginActivity.this, userLoginResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<LoginResult>> call, Throwable t) {
                    // Covers transport or conversion failures where no HTTP response was handled.
                    ToastUtils.shortToast(OtherLoginActivity.this, "登录失败");
                    setProgerssDialogVis(false);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization failed inside the SDK, so no backend request is made.
            setProgerssDialogVis(false);
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            setProgerssDialogVis(false);
            Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 接收友盟登录回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the SDK cannot finish authorization and umAuthListener is never
        // called back.
        mShareAPI.onActivityResult(requestCode, resultCode, data);

    }
}
