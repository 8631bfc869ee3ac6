/*
 * Collects a list of test-result rows, each with a title, description, min and max count and a
 * chosen video, and submits them together as one examine policy for the play id passed in the
 * launching intent. initLayout inflates the first row and wires the add button to append more.
 * Each TestResultHold binds one row's views and keeps the video chosen for it. Tapping a row's
 * tips view records that holder in mCurrentTestResultHold and opens QueryUploadVideoListActivity,
 * and onActivityResult hands the returned video back to that holder. onOkClick builds the request
 * from the results list, so that list must stay in step with the rows shown in test_value_content.
 */
package com.android.ratelvideo.record.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.ParamPlayExaminePolicy;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestResultActivity extends Activity {
    /**
     * Request code that links the picker launched from a row's tips view to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_REMOTE_RECORD = 2003;
    TextView add;

    /**
     * Holder that last opened the video picker; onActivityResult writes the returned video into
     * it, so it must be set before the picker starts.
     */
    TestResultHold mCurrentTestResultHold;
    /**
     * Holders in the order their rows were added; saveTestResult reads only this list, so every
     * row added or deleted must change both this list and the container.
     */
    ArrayList<TestResultHold> results = new ArrayList<>();
    LinearLayout test_value_content;
    /**
     * Play id from the "playId" extra, 0 when the extra is absent; it is passed to saveExamine.
     */
    int playId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result_main);
        add = (TextView) findViewById(R.id.add);
        playId = getIntent().getIntExtra("playId", 0);

        test_value_content = (LinearLayout) findViewById(R.id.test_value_content);
        findViewById(R.id.runner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initLayout();
    }

    private void initLayout() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams lhParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lhParams.topMargin = 20;
                lhParams.bottomMargin = 10;
                // Inflated with attachToRoot false so the row can be inserted at a chosen index
                // with its own margins.
                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_test_result_main_item, test_value_content, false);
                results.add(new TestResultHold(item));
                // Inserting at getChildCount() - 1 keeps the container's current last child at the
                // end; with two children, the new row lands at index 1.
                test_value_content.addView(item, test_value_content.getChildCount() - 1, lhParams);
            }
        });

        LinearLayout.LayoutParams lhParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lhParams.topMargin = 20;
        lhParams.bottomMargin = 10;

        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_test_result_main_item, test_value_content, false);
        results.add(new TestResultHold(item));
        // The first row goes to index 0, ahead of any children already in the container.
        test_value_content.addView(item, 0, lhParams);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to the video picker are handled; a cancelled pick leaves the
        // current holder unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REMOTE_RECORD) {
            VideoEntity videoEntity = (VideoEntity) data.getSerializableExtra("video");
            // A video without a URL is treated as unusable: a toast asks for another, and the
            // holder keeps its previous video.
            if (videoEntity != null && videoEntity.getVideo_url() != null) {
                if (mCurrentTestResultHold != null) {
                    mCurrentTestResultHold.setVideo(videoEntity);
                    mCurrentTestResultHold.refView();
                }
            } else {
                ToastUtils.shortToast(this, "该视频损坏请选择其他视频");
            }
        }
    }

    public void onOkClick(View v) {
        saveTestResult();
    }


    /**
     * Binds one inflated row, holds the video chosen for it, and wires the row's delete and
     * pick-video taps back into the activity's list and picker.
     */
    class TestResultHold {
        private VideoEntity video;

        public VideoEntity getVideo() {
            return video;
        }

        public void setVideo(VideoEntity video) {
            this.video = video;
        }

        /**
         * Loads the video's cover image, center-cropped, with a placeholder while loading and a
         * fallback on error; it does nothing until a video is set.
         */
        public void refView() {
            if (video != null) {
                Glide.with(TestResultActivity.this).load(video.getVideo_image()).error(R.drawable.play_def_cover).placeholder(R.drawable.mine_img).dontAnimate().transform(new CenterCrop(TestResultActivity.this)).into(item_video);
            }
        }

        public LinearLayout item;
        public EditText min_value;
        public EditText max_value;
        public TextView test_value_tips;
        public TextView test_value_title;
        public TextView test_value_dis;
        public ImageView item_video;
        public TextView delete_test_item;

        public TestResultHold(LinearLayout item) {
            this.item = item;
            min_value = (EditText) item.findViewById(R.id.min_value);
            max_value = (EditText) item.findViewById(R.id.max_value);
            test_value_tips = (TextView) item.findViewById(R.id.test_value_tips);
            test_value_title = (TextView) item.findViewById(R.id.test_value_title);
            test_value_dis = (TextView) item.findViewById(R.id.test_value_dis);
            item_video = (ImageView) item.findViewById(R.id.item_video);

            delete_test_item = (TextView)item.findViewById(R.id.delete_test_item);
            delete_test_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the holder from both the list and the container, so the saved
                    // entries match the visible rows.
                    results.remove(TestResultHold.this);
                    test_value_content.removeView(item);
                }
            });
            test_value_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers which row asked, because the chosen video arrives later, in
                    // onActivityResult.
                    mCurrentTestResultHold = TestResultHold.this;
                    Intent intent = new Intent(TestResultActivity.this, QueryUploadVideoListActivity.class);
                    startActivityForResult(intent, REQUEST_REMOTE_RECORD);
                }
            });
        }
    }

    private void saveTestResult() {
        // With no rows, only a toast is shown and no request is sent.
        if (results == null || results.isEmpty()) {
            ToastUtils.shortToast(TestResultActivity.this, "请设置测试结果");
        } else {
            List<ParamPlayExaminePolicy.ExamineEntity> examines = new ArrayList<>();
            for (TestResultHold testResultHold : results) {
                if (testResultHold == null) {
                    ToastUtils.shortToast(TestResultActivity.this, "请完善结果信息！");
                } else {
                    // Any row without a video stops the whole save with a toast, so no partial
                    // policy is sent.
                    if (testResultHold.getVideo() == null) {
                        ToastUtils.shortToast(TestResultActivity.this, "请完善结果信息！");
                        return;
                    }
                    ParamPlayExaminePolicy.ExamineEntity examineEntity = new ParamPlayExaminePolicy.ExamineEntity();
                    examineEntity.setExamine_policy_title(testResultHold.test_value_title.getText().toString());
                    examineEntity.setExamine_policy_description(testResultHold.test_value_dis.getText().toString());
                    // Min and max are sent as the raw EditText text; no numeric parsing or range
                    // check happens here.
                    examineEntity.setMin_usercp_count(testResultHold.min_value.getText().toString());
                    examineEntity.setMax_usercp_count(testResultHold.max_value.getText().toString());
                    examineEntity.setPlay_plot_video_id(testResultHold.getVideo().getVideo_id());
                    examines.add(examineEntity);
                }
            }

            ParamPlayExaminePolicy paramPlayExaminePolicy = new ParamPlayExaminePolicy();
            paramPlayExaminePolicy.setPlay_plot_examine_policy(examines);

            // The request runs asynchronously, and its outcome is reported only by toast; the
            // activity stays open either way.
            Api.getMiHuanService(this).saveExamine(playId, paramPlayExaminePolicy).enqueue(new Callback<CommitResult>() {
                @Override
                public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                    if (response == null || !response.isSuccessful()) {
                        ToastUtils.shortToast(TestResultActivity.this, "测一测规则创建失败！");
                    }
                    CommitResult commitResult = response.body();
                    // Creation counts as successful only when the body's code is 200, separately
                    // from the HTTP status.
                    if (commitResult != null && commitResult.getCode() == 200) {
                        ToastUtils.shortToast(TestResultActivity.this, "测一测规则创建成功！");
                    }
                }

                @Override
                public void onFailure(Call<CommitResult> call, Throwable t) {
                    ToastUtils.shortToast(TestResultActivity.this, "测一测规则创建失败！");
                }
            });
        }
    }
}
