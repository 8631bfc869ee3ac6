/*
 * Wraps each server reply as a code, a message and a typed data payload, and supplies a Retrofit
 * callback that turns such replies into either a data hand-off or a failure path. ComCallback
 * hides the caller's progress dialog, then treats a reply as success only when the HTTP call
 * succeeded, a body arrived and its code string equals "200"; every other case shows a toast and
 * goes through onFailure, which runs the optional FailHandler.
 */
package com.android.ratelvideo.http.entity;

import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 通用返回类
 *
 * 200为操作成功
 */

public class Result<T> {

    public static final String FAIL = "0";
    public static final String SUCCESS = "1";
    private T data;
    private String code;
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public abstract static class ComCallback<T> implements Callback<Result<T>> {
        private BaseActivity context;
        FailHandler mFailHandler;
        String mNulltip;

        public ComCallback(BaseActivity context) {
            this.context = context;
        }

        public ComCallback(BaseActivity context, FailHandler n) {
            this.context = context;
            mFailHandler = n;
        }

        public ComCallback(BaseActivity context, String nulltip) {
            this.context = context;
            mNulltip = nulltip;
        }

        @Override
        public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
            context.setProgerssDialogVis(false);
            if (response == null || !response.isSuccessful()) {
                ToastUtils.shortToast(context, "http ："
                        + response.code() + "， message ：" + response.message());
                // With t null, onFailure shows no toast of its own, so the HTTP toast above stays.
                onFailure(call, null);
                return;
            }
            Result<T> result = response.body();
            if (result == null){
                ToastUtils.shortToast(context, "返回结果result 为空程序异常");
                onFailure(call,null);
            }else if(!"200".equals(result.getCode())){
                ToastUtils.shortToast(context, result.getMessage());
                onFailure(call,null);
            }else{
                // Data can still be null here even with code "200", so implementations of
                // onResponse(T) must accept null.
                onResponse(result.getData());
            }
        }


        @Override
        public void onFailure(Call<Result<T>> call, Throwable t) {
            context.setProgerssDialogVis(false);
            if (mFailHandler != null) {
                // The handler runs for every failure path, including those forwarded from
                // onResponse with a null throwable, and before any toast.
                mFailHandler.onFail();
            }
            String msg = "";
            if (t != null) {
                // For example, a SocketTimeoutException toasts the fixed timeout text, a
                // JsonSyntaxException the JSON-format text, and any other throwable its own
                // message.
                if (t instanceof TimeoutException || t instanceof SocketTimeoutException || t instanceof ConnectException) {
                    msg = "超时了";
                } else if (t instanceof JsonSyntaxException) {
                    msg = "Json格式出错了";
                }else {
                    msg = t.getMessage();
                }
                ToastUtils.shortToast(context, msg);
            }
        }

        public abstract void onResponse(T result);

    }

    public interface FailHandler {
        void onFail();
    }
}
