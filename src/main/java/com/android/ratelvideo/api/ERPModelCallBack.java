/*
 * Adapts ModelCallback so a network request drives screen state, and decodes the server's JSON
 * into a ResponseBase of the subclass's second type argument. before and after show and hide the
 * BaseActivity progress dialog and move the optional load view between states 0 and 1. onResponse
 * parses the body and sends success to onSuccess and onSuccessData. It sends not-logged-in replies
 * to TokenVerifyPresenter for a token retry, unless they come from the login endpoint. Every other
 * outcome goes to onSericeErr, which shows a toast and ends pull-to-refresh. The decode type is
 * read by reflection, so only a subclass with concrete type arguments works.
 */
package com.android.ratelvideo.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.ratelvideo.api.okhttp.callback.ModelCallback;
import com.android.ratelvideo.api.okhttp.callback.TokenVerifyPresenter;
import com.android.ratelvideo.api.request.RSBase;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.LogUtils;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * T is the type passed to onSuccessData. K is the type Gson decodes the whole body into; it is
 * read from the second type argument and must be a ResponseBase type.
 */
public class ERPModelCallBack<T, K> extends ModelCallback {

    private final String TAG = getClass().getName();
    private BaseActivity activity;
    private LoadFrameLayout.LoadViewChangeState stateRefresh;
    private Context context;

    public ERPModelCallBack(Context context) {
        this.context = context;
        // For a context that is not a BaseActivity, activity stays null, which skips the progress
        // dialog and the refresh-completion steps.
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    public ERPModelCallBack(Context context, LoadFrameLayout.LoadViewChangeState stateRefresh) {
        this.context = context;
        this.stateRefresh = stateRefresh;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    /**
     * modelCallBack 统一回调的响应体类型
     *
     * @return
     */
    @Override
    protected Class<?> getModleClass() {
        return null;
    }

    @Override
    public void before(Request request) {
        if (activity != null) {
            activity.setProgerssDialogVis(true);
        }
        if (stateRefresh != null) {
            // State 0 is set when the request starts and state 1 in after; what the values mean is
            // up to LoadViewChangeState.
            stateRefresh.changeState(0);
        }
    }


    @Override
    public void after() {
        if (activity != null){
            activity.setProgerssDialogVis(false);
        }
        if (stateRefresh != null) {
            stateRefresh.changeState(1);
        }
    }

    /**
     * 网络无连接
     */
    @Override
    public void onNetworknotvalide() {
        ToastUtils.shortToast(ResourcesManager.getAppContext(), "请检查您的网络");
    }

    @Override
    public void onSuccess(RSBase t) {
    }

    @Override
    public void onSericeErr(RSBase t) {
        // This overload only ends a pull-to-refresh and shows no toast, unlike the ResponseBase
        // overload below.
        if (activity instanceof RefreshListActivity) {
            ((RefreshListActivity) activity).onRefreshComplete();
        }
    }

    public void onSuccess(ResponseBase<T> t) {

    }

    /**
     * This is an overload, not an override; onResponse routes its own failures here. Locally built
     * failures carry code 2.
     */
    public void onSericeErr(ResponseBase<T> t) {
        String msg = "访问接口失败";
        // A fixed message is shown when the server message is absent; for example, a null t.msg
        // toasts the default text.
        if (t != null && !StringUtil.IsNull(t.msg)) {
            msg = t.msg;
        }
        ToastUtils.shortToast(ResourcesManager.getAppContext(), msg);
        if (activity instanceof RefreshListActivity) {
            ((RefreshListActivity) activity).onRefreshComplete();
        }
    }

    @Override
    public void onSericeExp(Exception e) {
        ToastUtils.shortToast(ResourcesManager.getAppContext(), "访问接口失败");
        if (activity instanceof RefreshListActivity) {
            ((RefreshListActivity) activity).onRefreshComplete();
        }
    }

    @Override
    public void onResponse(String response) {
        LogUtils.d(TAG, "url: " + this.url);
        LogUtils.d(TAG, "params: " + this.paramsJson);
        LogUtils.d(TAG, "onResponse " + response.toString());
        // An empty body is reported as a service error with code 2 and is not parsed.
        if (TextUtils.isEmpty(response)) {
            onSericeErr(new ResponseBase<T>("return is null", 2));
            return;
        }

        ResponseBase t = null;
        try {
            // A JsonSyntaxException leaves t null, which is handled just below; any other
            // exception thrown by Gson propagates to the caller.
            t = new Gson().fromJson(response.toString(), getSuperclassTypeParameter(getClass()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (t == null) {
            onSericeErr(new ResponseBase<T>("gson exception", 2));
            return;
        }

        if (t.isSuccess()) {
            onSuccess(t);                   //成功响应体回调
            onSuccessData((T) t.data);          //response data 回调
            // Successful calls other than login reset the TokenVerifyPresenter retry count. Login
            // is excluded by a substring match on its path.
            if (!StringUtil.IsNull(this.url) && !this.url.contains(ApiUrls.用户登录.apiName)) {
                TokenVerifyPresenter.getInstance().initCount();          // 重新赋值请求重试的次数
            }

        } else if (t.isNotLogin() && !StringUtil.IsNull(this.url) && !this.url.contains(ApiUrls.用户登录.apiName)) {
            // The URL and params are copied so TokenVerifyPresenter can replay the same request
            // after getting a token, with this callback receiving the result.
            String url = this.url;
            String paramsJson = this.paramsJson;
            TokenVerifyPresenter.getInstance().requestToken(url, paramsJson, this);
        } else {
            // Every other failure becomes a ResponseBase built from the server message with code
            // 2. This includes a not-logged-in reply from the login endpoint itself.
            onSericeErr(new ResponseBase(t.msg, 2));
        }
    }

    //回调响应体中数据对象
    public void onSuccessData(T data) {

    }

    /**
     * 通过反射获取泛型
     *
     * @param subclass
     * @return
     */
    private Type getSuperclassTypeParameter(Class<?> subclass) {
        // A direct instance, or a subclass declared without type arguments, gets a plain Class
        // here and throws. Example: an anonymous ERPModelCallBack<Foo, ResponseBase<Foo>> resolves
        // to ResponseBase<Foo>.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing gzType parameter.");
        }
        ParameterizedType parameter = (ParameterizedType) superclass;
        // Index 1 selects K. canonicalize converts the reflective type into Gson's own
        // representation for fromJson.
        return $Gson$Types.canonicalize(parameter.getActualTypeArguments()[1]);
    }

}
