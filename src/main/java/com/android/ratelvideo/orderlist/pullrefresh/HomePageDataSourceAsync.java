/*
 * Supplies the gas station list to the shizhefei MVC refresh framework with one GET request that
 * sends an empty Base body. refresh hands off to loadData. loadData turns the three callback
 * outcomes into ResponseSender calls and returns a handle that wraps the OkHttp Call. Paging is
 * off: loadMore returns null and hasMore reports false.
 */
package com.android.ratelvideo.orderlist.pullrefresh;

import android.content.Context;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.Base;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.orderlist.entity.GasStation;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import okhttp3.Call;

public class HomePageDataSourceAsync implements IAsyncDataSource<List<GasStation>> {
    private Context context;

    public HomePageDataSourceAsync(Context context) {
        this.context = context;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<GasStation>> responseSender) throws Exception {
        return loadData(responseSender);
    }

    private RequestHandle loadData(final ResponseSender<List<GasStation>> responseSender) {
        Call call = ApiUtils.sendGetRequest(ApiUrls.加油站列表, new Base(), new ERPModelCallBack<List<GasStation>, ResponseBase<List<GasStation>>>(context) {
            @Override
            public void onError(Call call, Exception e) {
                // Network errors and server-side errors both send the same generic exception, so
                // the receiver cannot tell them apart.
                responseSender.sendError(new Exception("网络请求失败"));
            }

            @Override
            public void onSericeErr(ResponseBase reslt) {
                responseSender.sendError(new Exception("网络请求失败"));
            }

            @Override
            public void onSuccessData(List<GasStation> list) {
                // The list goes to the framework as received, with no copying or filtering.
                responseSender.sendData(list);
            }
        });
        return new OKHttpRequestHandle(call);
    }


    @Override
    public RequestHandle loadMore(ResponseSender<List<GasStation>> responseSender) throws Exception {
        // Returns null because there is no second page; hasMore is false in every case.
        return null;
    }

    @Override
    public boolean hasMore() {
        return false;

    }

}
