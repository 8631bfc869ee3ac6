/*
 * Loads one page of the user's uploaded videos through a Retrofit service and reports back to the
 * owning activity. Each call shows progress first and hides it in both callbacks, so the
 * activity's swipe indicators are reset on success and on failure. Data is passed on only for
 * successful HTTP responses. Failures show a toast only for page 0, so a failed later page
 * produces no message.
 */
package com.android.ratelvideo.queryuploadVideo;

import android.widget.Toast;

import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VideoEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryUploadVideoPresenter {

    private QueryUploadVideoListActivity activity;

    public QueryUploadVideoPresenter(QueryUploadVideoListActivity activity) {
        this.activity = activity;
    }

    public void getQueryUploadVideo(final int pageIndex) {//用户上传过的视频
        activity.setProgerssDialogVis(true);
        Api.getMiHuanService(activity).queryUploadVideo(pageIndex).enqueue(new Callback<Result<List<VideoEntity>>>() {
            @Override
            public void onResponse(Call<Result<List<VideoEntity>>> call, Response<Result<List<VideoEntity>>> response) {
                activity.setProgerssDialogVis(false);
                // isSuccessful checks only the HTTP status. If getData returns null, the view
                // treats that as size 0 and turns load-more off.
                if (response != null && response.isSuccessful()) {
                    activity.setData(response.body().getData());
                } else {
                    // pageIndex is the final value captured when the call was made, not the
                    // activity's current field.
                    if (pageIndex == 0) {
                        Toast.makeText(activity, "用户上传过的视频失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<VideoEntity>>> call, Throwable t) {
                activity.setProgerssDialogVis(false);
                if (pageIndex == 0) {
                    Toast.makeText(activity, "用户上传过的视频失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
