/*
 * Shows and saves the recording settings: a closing type (a text tip or a chosen video), a
 * counter, and three on/off switches. onCreate binds the views and calls init, which fetches the
 * saved settings and shows the text or video section for the loaded type. showFinishTips lets the
 * user change the type, and picking a video goes through QueryUploadVideoListActivity and comes
 * back in onActivityResult. The shared fields type and videoId carry these choices until ok
 * validates them and posts everything to the server.
 */
package com.android.ratelvideo.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.RecordSettingResult;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.mine.view.DrawableSwitch;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.view.RecordSelecterFinishDialogFragment;
import com.bumptech.glide.Glide;

/**
 * 录音设置设置
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener{
    TextView select_over_setting;
    EditText case_item_num_tx,finish_tips_ed;
    LinearLayout finish_tips_ll,finish_video_ll;
    DrawableSwitch pass_switch,gp_switch,pay_switch;
    TextView  finish_tips_label;
    /**
     * Set from the loaded settings or from a picked video, and null until one of these happens; ok
     * refuses to save a video closing while it is null.
     */
    String videoId;
    /**
     * -1 means no closing type yet, 0 shows the text tips field and 1 shows the video picker; ok
     * blocks saving while it is negative.
     */
    int type=-1;
    String finishContent;
    /**
     * Matched in onActivityResult so only results from the video list are handled.
     */
    private static final int  REQUEST_REMOTE_RECORD=0X7D3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_setting);
        finish_tips_ll=(LinearLayout)findViewById(R.id.finish_tips_ll);
        finish_video_ll=(LinearLayout)findViewById(R.id.finish_video_ll);
        case_item_num_tx=(EditText)findViewById(R.id.case_item_num_tx);
        finish_tips_label=(TextView)findViewById(R.id.finish_tips_label);
        select_over_setting=(TextView)findViewById(R.id.select_over_setting);
        finish_tips_ed=(EditText)findViewById(R.id.finish_tips_ed);
        pass_switch=(DrawableSwitch)findViewById(R.id.pass_switch);
        pay_switch=(DrawableSwitch)findViewById(R.id.pay_switch);
        gp_switch=(DrawableSwitch)findViewById(R.id.gp_switch);

        select_over_setting.setOnClickListener(this);
        finish_video_ll.setOnClickListener(this);
        findViewById(R.id.case_item_add_img).setOnClickListener(this);
        findViewById(R.id.case_item_minus_img).setOnClickListener(this);

        initTitle(R.string.finish_video_title);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after the views are bound, because the async callback writes straight into them.
        init();

    }


    private void init(){
       retrofit2.Call<Result<RecordSettingResult>> call = Api.getMiHuanService(getContext()).getRecordSetting();
        call.enqueue(new Result.ComCallback<RecordSettingResult>(this) {
            @Override
            public void onResponse(RecordSettingResult response) {
                // Copied before the check, so a -1 from the server leaves both sections as the
                // layout first showed them.
                type=response.conclusion_type;
                if (type!=-1){
                    if (type==0){
                        finish_tips_label.setText(getResources().getString(R.string.finish_tips));
                        finish_tips_ll.setVisibility(View.VISIBLE);
                        finish_video_ll.setVisibility(View.GONE);
                        // Only the text branch fills the tip field; the video branch fills videoId
                        // and the thumbnail instead.
                        finish_tips_ed.setText(response.conclusion);
                    }else  if (1==type){
                        finish_tips_label.setText(getResources().getString(R.string.finish_video));
                        finish_tips_ll.setVisibility(View.GONE);
                        finish_video_ll.setVisibility(View.VISIBLE);
                        // Concatenating with an empty string turns the numeric id into the String
                        // that ok sends.
                        videoId=response.video.getVideo_id()+"";
                        Glide.with(RecordActivity.this).load(response.video.getVideo_image())
                                .placeholder(R.drawable.video_recard_test).into((ImageView) findViewById(R.id.item_video_icon));
                    }
                }

            }
        });


    }

    @Override
    public void onClick(View view) {
        if (null!=view){
            // The counter is parsed on every click, even for buttons that do not change it; an
            // empty field counts as 0.
            String numstr=case_item_num_tx.getText().toString();
            int num= TextUtils.isEmpty(numstr)?0:Integer.valueOf(numstr);
            switch (view.getId()){
                case R.id.select_over_setting://结束类型
                    showFinishTips();
                    break;
                case R.id.finish_video_ll://结束视频
                    Intent intent=new Intent(this, QueryUploadVideoListActivity.class);
                    startActivityForResult(intent,REQUEST_REMOTE_RECORD);
                    break;
                case R.id.case_item_add_img://新增
                    // For example, 3 becomes 4.
                    case_item_num_tx.setText(Integer.toString(num+1));
                    break;
                case   R.id.case_item_minus_img://减一，不小于零
                    // For example, 2 becomes 1 while 0 stays 0, so this button never drives the
                    // counter below zero.
                    num=num<=0?num:num-1;
                    case_item_num_tx.setText(num+"");
                    break;
            }
        }
    }

    private void showFinishTips() {
        RecordSelecterFinishDialogFragment  rdf=new RecordSelecterFinishDialogFragment();
        rdf.setmOnItemClickListener(new RecordSelecterFinishDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 and 1 map straight onto type, and any other position leaves it
                // unchanged; switching type does not clear the typed tip or videoId.
                if (position==0){
                    type=0;
                    finish_tips_label.setText(getResources().getString(R.string.finish_tips));
                    finish_tips_ll.setVisibility(View.VISIBLE);
                    finish_video_ll.setVisibility(View.GONE);
                }else  if (1==position){
                    type=1;
                    finish_tips_label.setText(getResources().getString(R.string.finish_video));
                    finish_tips_ll.setVisibility(View.GONE);
                    finish_video_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Hands the current type to the dialog as its position, which is -1 when nothing has been
        // chosen yet.
        rdf.setPosition(type);
        rdf.show(ft, "rdf");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so the previously chosen videoId stays.
        if (RESULT_OK == resultCode && REQUEST_REMOTE_RECORD == requestCode) {
            VideoEntity videoEntity = (VideoEntity)data.getSerializableExtra("video");
            // A missing video, or one with no URL, is rejected with a toast and leaves videoId and
            // the thumbnail unchanged.
            if(null==videoEntity||null == videoEntity.getVideo_url()) {
                ToastUtils.shortToast(this,"该视频损坏请选择其他视频");
            }else{
                videoId=videoEntity.getVideo_id()+"";
                Glide.with(this).load(videoEntity.getVideo_image()).placeholder(R.drawable.video_recard_test).into((ImageView)findViewById(R.id.item_video_icon));
            }
        }
    }


    @Override
    public void onBack(View view) {
        finish();
    }


    public void ok(View view) {
        if (type<0){
            ToastUtils.shortToast(this,"请选择结束语类型");
            return;
        }
        String num=case_item_num_tx.getText().toString();

        // The text is sent for type 0 and videoId for type 1; this is worked out before the
        // videoId check but is only sent once that check passes.
        finishContent=type==0?finish_tips_ed.getText().toString():videoId;
        if (type==1&&null==videoId){
            ToastUtils.shortToast(this,"请选择结束视频");
            return;
        }

        // Each switch is sent inverted (on becomes 0, off becomes 1), and an empty counter is sent
        // as 0.
        retrofit2.Call<Result<String>> call = Api.getMiHuanService(getContext()).saveSetting(type,finishContent, pass_switch.isSwitchOn()?0:1, gp_switch.isSwitchOn()?0:1,
                TextUtils.isEmpty(num)?0:Integer.valueOf(num),pay_switch.isSwitchOn()?0:1);
        call.enqueue(new Result.ComCallback<String>(this) {
            @Override
            public void onResponse(String response) {
                ToastUtils.shortToast(RecordActivity.this,"设置保存成功");
                // The screen closes only when this success callback runs.
                finish();
            }
        });

    }
}
