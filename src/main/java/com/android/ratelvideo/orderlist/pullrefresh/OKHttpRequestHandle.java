package com.android.ratelvideo.orderlist.pullrefresh;

import com.shizhefei.mvc.RequestHandle;

import okhttp3.Call;

/**
 * Lets the MVC helper cancel a running OkHttp call.
 */
public class OKHttpRequestHandle implements RequestHandle {

    private Call call;

    public OKHttpRequestHandle(Call call) {
        this.call = call;
    }

    @Override
    public void cancle() {
        call.cancel();
    }

    /**
     * An OkHttp call does not tell when it has ended, so a started call that was not cancelled
     * counts as running.
     */
    @Override
    public boolean isRunning() {
        return call.isExecuted() && !call.isCanceled();
    }
}
