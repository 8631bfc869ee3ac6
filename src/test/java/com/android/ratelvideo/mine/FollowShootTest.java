package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.mine.activity.NewGPActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.concurrent.Callable;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class FollowShootTest extends JobSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private static JsonObject send(String token, String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(LocalServers.video.url() + path)
                .header("Authorization", "Bearer " + token).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
            assertEquals(result.toString(), 200, result.get("code").getAsInt());
            return result;
        }
    }

    /** A plot with a newly registered video, then its children. */
    private static JsonObject plot(String token, String title, JsonObject... children) throws Exception {
        JsonObject plot = new JsonObject();
        plot.addProperty("plot_title", title);
        plot.addProperty("play_plot_video_id", call("POST", "api/play/plot_video", token, "aliyun_video_id", "v" + System.nanoTime())
                .getAsJsonObject("data").get("video_id").getAsInt());
        plot.add("children", new Gson().toJsonTree(children));
        return plot;
    }

    /** Commits a plot tree "开场" (→ "向左", "向右") for a play: publish_type 0 keeps a draft, 3 publishes. */
    private static void commit(String token, int playId, int publish, JsonObject root) throws Exception {
        JsonObject param = new JsonObject();
        param.addProperty("play_id", playId);
        param.addProperty("publish_type", publish);
        JsonArray plots = new JsonArray();
        plots.add(root);
        param.add("play_plots", plots);
        send(token, "api/play/plot", RequestBody.create(MediaType.parse("application/json"), param.toString()));
    }

    private static JsonObject tree(String token) throws Exception {
        JsonObject root = plot(token, "开场", plot(token, "向左"), plot(token, "向右"));
        JsonObject option = new JsonObject();
        option.addProperty("examine_title", "左边");
        option.addProperty("usercp_count", 2);
        root.add("examine", new Gson().toJsonTree(new JsonObject[]{option}));
        return root;
    }

    /** An original quiz play that allows follow-shoots, published by the given user. */
    private static int original(String token, String title) throws Exception {
        int id = send(token, "api/play", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", "2").build())
                .getAsJsonObject("data").get("play_id").getAsInt();
        send(token, "api/play/update", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_id", "" + id).addFormDataPart("is_allow_copy", "0").build());
        commit(token, id, 3, tree(token));
        return id;
    }

    private static JsonObject edit(String token, int playId) throws Exception {
        return call("GET", "api/play/" + playId + "/edit", token).getAsJsonObject("data");
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(Activity screen, String text) {
        byText(screen.getWindow().getDecorView(), text).performClick();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    /** Lets the host's media framework read the recorded clip as a 4 s video (it has no decoder). */
    private static void filmed(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(path, 2000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    /** Answers the activity's last request for a result with what the started screen returns. */
    private static void answer(Activity from, Activity started) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void aFollowShootStepsThroughItsNodesEditsRecordsPicksAndSavesADraft() throws Exception {
        final int source = original(loggedIn().getAccess_token(), "问答" + System.nanoTime());
        final String token = loggedIn().getAccess_token();
        REdit copy = Api.getMiHuanService(RuntimeEnvironment.getApplication()).playGp(source).execute().body().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGPActivity.class)
                .putExtra("pid", source).putExtra("rEdit", copy);
        final NewGPActivity screen = Robolectric.buildActivity(NewGPActivity.class, intent).setup().get();
        RecyclerView strip = laidOut((RecyclerView) screen.findViewById(R.id.cover_bannerlist));
        assertEquals(3, strip.getChildCount());
        assertEquals("2.2", ((TextView) strip.getChildAt(2).findViewById(R.id.node_id_tv)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.playnum)).getText().toString());
        strip.getChildAt(1).findViewById(R.id.gp_item_selet_ll).performClick();
        assertEquals("向左", ((TextView) screen.findViewById(R.id.gp_item_title)).getText().toString());

        screen.findViewById(R.id.video_cover).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.video_cover).getVisibility());
        assertEquals("00:15", ((TextView) screen.findViewById(R.id.totalDuration)).getText().toString());

        screen.findViewById(R.id.update_item_sub_title).performClick();
        shadowOf(screen.getMainLooper()).idle();
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("edf")).getView();
        ((EditText) dialog.findViewById(R.id.edit_play_title_et)).setText("往左走");
        dialog.findViewById(R.id.edit_play_examine_add).performClick();
        ((EditText) dialog.findViewById(R.id.edit_examine_title_et)).setText("快走");
        ((EditText) dialog.findViewById(R.id.edit_examine_usercp_et)).setText("3");
        dialog.findViewById(R.id.record_main_config_video_send).performClick();

        click(screen, "录制视频");
        Activity recorder = open(shadowOf(screen).peekNextStartedActivityForResult().intent);
        filmed(shadowOf(recorder).getResultIntent().getStringExtra("output_path"));
        answer(screen, recorder);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(((TextView) screen.findViewById(R.id.playnum)).getText().toString());
            }
        });

        strip.getChildAt(2).findViewById(R.id.gp_item_selet_ll).performClick();
        pick(screen);
        assertEquals("1", ((TextView) screen.findViewById(R.id.playnum)).getText().toString());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(screen.isFinishing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        click(screen, "存草稿");
        waitForToast("保存到草稿成功！");
        assertTrue(screen.isFinishing());
        JsonObject root = edit(token, copy.getPlay().getPlay_id()).getAsJsonArray("play_plot").get(0).getAsJsonObject();
        JsonObject left = root.getAsJsonArray("childrent").get(0).getAsJsonObject();
        assertEquals("往左走", left.get("plot_title").getAsString());
        assertEquals("快走", left.getAsJsonArray("examine").get(0).getAsJsonObject().get("examine_title").getAsString());
        assertEquals(1, left.get("is_draft_change").getAsInt());
    }

    /** Picks the user's newest uploaded video for the selected node through NewGPSelectActivity. */
    private static void pick(Activity screen) throws Exception {
        click(screen, "选择视频");
        Activity picker = open(shadowOf(screen).peekNextStartedActivityForResult().intent);
        final RecyclerView videos = (RecyclerView) picker.findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return laidOut(videos).getChildCount() > 0;
            }
        });
        videos.getChildAt(0).performClick();
        answer(screen, picker);
    }

    @Test
    public void aDraftReopensFromTheMineTabAndIsPublishedOnceEveryNodeIsShot() throws Exception {
        int source = original(loggedIn().getAccess_token(), "接龙" + System.nanoTime());
        String token = loggedIn().getAccess_token();
        int copy = send(token, "api/play/" + source + "/copy", RequestBody.create(null, new byte[0]))
                .getAsJsonObject("data").getAsJsonObject("play").get("play_id").getAsInt();
        JsonObject root = tree(token);
        root.addProperty("is_draft_change", 1);
        commit(token, copy, 0, root);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.findViewById(R.id.mine_item).getParent()).performClick();
        shadowOf(main.getMainLooper()).idle();
        ((View) byText(main.getWindow().getDecorView(), "草稿(1)").getParent()).performClick();
        final GridView drafts = (GridView) byText(main.getWindow().getDecorView(), "草稿(1)").getRootView().findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drafts.getAdapter() != null && drafts.getAdapter().getCount() == 1;
            }
        });
        drafts.getAdapter().getView(0, null, drafts).performClick();
        final NewGPActivity screen = open(waitForStarted(main));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(((TextView) screen.findViewById(R.id.playnum)).getText().toString());
            }
        });
        RecyclerView strip = laidOut((RecyclerView) screen.findViewById(R.id.cover_bannerlist));
        strip.getChildAt(1).findViewById(R.id.gp_item_selet_ll).performClick();
        pick(screen);
        click(screen, "发布");
        assertEquals("存在未添加节点，不可发布", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        strip.getChildAt(2).findViewById(R.id.gp_item_selet_ll).performClick();
        pick(screen);
        click(screen, "发布");
        waitForToast("发布成功！");
        assertEquals(copy, call("GET", "api/square/play?play_id=" + source, null).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("play_id").getAsInt());
    }
}
