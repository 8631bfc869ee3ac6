package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.mine.activity.AboutActivity;
import com.android.ratelvideo.mine.activity.RecordActivity;
import com.android.ratelvideo.mine.activity.SettingActivity;
import com.android.ratelvideo.mine.activity.UserFeedbackActivity;
import com.android.ratelvideo.mine.activity.UserProtocolActivity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineSupport {

    private static SettingActivity settings() throws Exception {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static <T extends Activity> T openFrom(SettingActivity settings, String entry) throws Exception {
        click(settings.findViewById(android.R.id.content), entry);
        return open(waitForStarted(settings));
    }

    @Test
    public void checksForANewVersion() throws Exception {
        loggedIn();
        SettingActivity settings = settings();
        click(settings.findViewById(android.R.id.content), "检查更新");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("暂无新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void clearsTheCache() throws Exception {
        loggedIn();
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = settings();
        View root = settings.findViewById(android.R.id.content);
        TextView size = (TextView) ((ViewGroup) find(root, "清除缓存").getParent()).getChildAt(1);
        assertFalse("0B".equals(size.getText().toString()));
        click(root, "清除缓存");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_commoncanceldialog).performClick();
        waitForToast("缓存清除成功");
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void showsTheAgreementAndTheVersion() throws Exception {
        loggedIn();
        SettingActivity settings = settings();
        UserProtocolActivity agreement = openFrom(settings, "用户协议");
        assertEquals("已同意", ((TextView) agreement.findViewById(R.id.yhxy_ok)).getText().toString());
        assertNotNull(find(agreement.findViewById(android.R.id.content), "欢迎使用本应用"));
        AboutActivity about = openFrom(settings, "关于我们");
        assertNotNull(find(about.findViewById(android.R.id.content), "V1.0"));
    }

    @Test
    public void sendsFeedback() throws Exception {
        loggedIn();
        UserFeedbackActivity feedback = openFrom(settings(), "意见反馈");
        View root = feedback.findViewById(android.R.id.content);
        click(root, "提交");
        waitForToast("请输入您的反馈意见");
        find(root, "请输入您的反馈意见").setText("很好用");
        click(root, "提交");
        waitForToast("提交成功！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void savesTheDefaultEndingAndSwitchesForNewPlays() throws Exception {
        LoginResult me = loggedIn();
        String video = call("POST", "api/play/plot_video", me.getAccess_token(), "aliyun_video_id", "ending")
                .getAsJsonObject("data").get("video_id").getAsString();
        call("POST", "api/user/ext/record", me.getAccess_token(), "conclusion_type", "0", "conclusion", "旧结束语",
                "is_allow_message", "1", "is_allow_copy", "1", "copy_expense_gift_gold_count", "0", "play_is_fee", "1");
        RecordActivity record = openFrom(settings(), "创作设置");
        final TextView tips = (TextView) record.findViewById(R.id.finish_tips_ed);
        waitFor(() -> "旧结束语".equals(tips.getText().toString()));
        record.findViewById(R.id.select_over_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) record.getSupportFragmentManager().findFragmentByTag("rdf")).getView();
        RecyclerView kinds = (RecyclerView) dialog.findViewById(R.id.activity_record_selector_dialog_main_menu);
        shows(kinds, 2);
        kinds.getChildAt(1).performClick();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, record.findViewById(R.id.finish_video_ll).getVisibility());
        record.findViewById(R.id.finish_video_ll).performClick();
        Intent pick = waitForStarted(record);
        QueryUploadVideoListActivity videos = open(pick);
        RecyclerView rows = (RecyclerView) videos.findViewById(R.id.swipe_target);
        shows(rows, 1);
        rows.getChildAt(0).performClick();
        shadowOf(record).receiveResult(pick, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        record.findViewById(R.id.pass_switch).performClick();
        record.findViewById(R.id.case_item_add_img).performClick();
        record.findViewById(R.id.case_item_add_img).performClick();
        click(record.findViewById(android.R.id.content), "保存");
        waitForToast("设置保存成功");
        assertTrue(record.isFinishing());
        assertEquals("1," + video + ",0,1,2,1", fields(call("GET", "api/user/ext", me.getAccess_token()), "conclusion_type", "conclusion",
                "is_allow_message", "is_allow_copy", "copy_expense_gift_gold_count", "play_is_fee"));
    }
}
