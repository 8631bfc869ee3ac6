/*
 * Shows account records in a refreshable list. createModel builds the AccountModel kept in model.
 * getGiftGoldRecord fetches records of one type through the Api service and passes them to that
 * model. Both the response and failure paths hide the progress dialog and end the refresh before
 * handling the result. onClickTixian opens ApplyCashActivity.
 */
package com.android.ratelvideo.mine.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.mine.entity.RSAccount;
import com.android.ratelvideo.mine.model.AccountModel;
import com.android.ratelvideo.mine.view.AccountView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActivity extends RefreshListActivity implements AccountView {
    public static final AccountActivity newInstance() {
        AccountActivity activity = new AccountActivity();
        return activity;
    }

    /**
     * Set in createModel and read by both request callbacks, so getGiftGoldRecord must not run
     * before createModel.
     */
    public AccountModel model;
    @Override
    protected RefreshableViewModel createModel(RefreshableView refreshableView) {
        model=new AccountModel(refreshableView,getContext(),this);
        return model;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void onClickChongzhi() {

    }

    @Override
    public void onClickTixian() {
        startActivity(new Intent(this, ApplyCashActivity.class));
    }

    /**
     * The page value only decides whether the progress dialog appears, which happens on page 1
     * only; the request itself sends just the type.
     */
    @Override
    public void getGiftGoldRecord(final int page, int type) {
        if (page==1)
        setProgerssDialogVis(true);
        Api.getMiHuanService(this)
                .getGiftGoldRecord(type)
                .enqueue(new Callback<Result<List<RSAccount>>>() {
                    @Override
                    public void onResponse(Call<Result<List<RSAccount>>> call, Response<Result<List<RSAccount>>> response) {
                        setProgerssDialogVis(false);
                        model.onRefreshComplete();
                        // A null response, an HTTP error and a missing body all end in the same
                        // failure toast, and the model gets no data.
                        if (response == null) {
                            Toast.makeText(getContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                        } else if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(getContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            Result<List<RSAccount>> body = response.body();
                            model.setGiftGoldRecord(body.getData());
                            // setCanLoadMore receives the number of returned records, or 0 when
                            // data is null; for example, 7 records pass 7.
                            loadMoreListView.setCanLoadMore(body.getData() == null ? 0: body.getData().size());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<List<RSAccount>>> call, Throwable t) {
                        setProgerssDialogVis(false);
                        model.onRefreshComplete();
                        Toast.makeText(getContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return this;
    }


}
