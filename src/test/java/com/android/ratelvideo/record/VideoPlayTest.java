/*
 * Drives the video play screen under Robolectric against a local video server. Each test builds a
 * play through the server's HTTP API with the author's token, opens VideoPlayActivity with the
 * PlayEntity the app's own search returns, then advances the main looper to end videos, clicks
 * choice rows and waits for tip text, dialogs or toasts. The send and json helpers post with the
 * bearer token in the token field, which is set before every test; plot nests plot JSON, each with
 * a freshly registered video, and play creates the play and commits that tree. The screen field
 * holds the activity opened last, and view, endVideo, choose, mora and shareTarget all read it, so
 * open must run first.
 */
package com.android.ratelvideo.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.LocalFileManager;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.record.activity.HotActivity;
import com.android.ratelvideo.record.activity.TestReportActivity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest extends JobSupport {
    /**
     * One static client serves every request of every test in this class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Set by logInAuthor before each test; a later loggedIn() call in a test does not change it,
     * so send keeps acting as the author.
     */
    private String token;
    /**
     * Replaced by each open call; a second open in one test drops the previous activity from here.
     */
    private VideoPlayActivity screen;

    /**
     * Posts to a path under the local video server with the bearer token, parses the reply as JSON
     * and fails unless its code is 200, printing the whole reply as the message;
     * try-with-resources closes the response on success and on failure.
     */
    private JsonObject send(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(LocalServers.video.url() + path)
                .header("Authorization", "Bearer " + token).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
            assertEquals(result.toString(), 200, result.get("code").getAsInt());
            return result;
        }
    }

    /**
     * Sends a JSON object as an application/json body through send, so it gets the same token and
     * code check.
     */
    private JsonObject json(String path, JsonObject body) throws Exception {
        return send(path, RequestBody.create(MediaType.parse("application/json"), body.toString()));
    }

    /**
     * Registers a new plot video with an aliyun_video_id made unique by System.nanoTime, so
     * repeated calls in one test never clash, and returns the server's data.video_id.
     */
    private int video() throws Exception {
        return call("POST", "api/play/plot_video", token, "aliyun_video_id", "v" + System.nanoTime())
                .getAsJsonObject("data").get("video_id").getAsInt();
    }

    /** A plot with a new video; properties come in name/value pairs, then the children. */
    private JsonObject plot(String title, Object[] properties, JsonObject... children) throws Exception {
        JsonObject plot = new JsonObject();
        plot.addProperty("plot_title", title);
        plot.addProperty("play_plot_video_id", video());
        // Properties are read in pairs, so an odd-length array throws
        // ArrayIndexOutOfBoundsException; for example {"wild_ball_punch_status", 1,
        // "wild_ball_punch_win", 2} adds two properties.
        for (int i = 0; i < properties.length; i += 2) {
            // toJsonTree lets a value be a number or, as the quiz test passes, an array of
            // JsonObjects.
            plot.add((String) properties[i], new Gson().toJsonTree(properties[i + 1]));
        }
        // With no children the field is an empty array, which makes the plot a leaf.
        plot.add("children", new Gson().toJsonTree(children));
        return plot;
    }

    /**
     * Same as above with no extra properties.
     */
    private JsonObject plot(String title, JsonObject... children) throws Exception {
        return plot(title, new Object[0], children);
    }

    /**
     * Runs before every test, so plays are always created with the author's token.
     */
    @Before
    public void logInAuthor() throws Exception {
        token = loggedIn().getAccess_token();
    }

    /** Creates a play as the author (createPlotNode), publishes its tree, and returns its id. */
    private int play(int type, String commitPath, JsonObject root, String title) throws Exception {
        // The play is created as a multipart form; the tests use type 0 with plain plots, 1 for
        // the rock-paper-scissors round and 2 for the quiz.
        int id = send("api/play", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", "" + type).build())
                .getAsJsonObject("data").get("play_id").getAsInt();
        JsonObject param = new JsonObject();
        param.addProperty("play_id", id);
        param.addProperty("publish_type", 3);
        JsonArray plots = new JsonArray();
        plots.add(root.deepCopy());
        param.add("play_plots", plots);
        // commitPath is api/play/plot for plain and rock-paper-scissors plays and
        // api/play/plot_examine for the quiz.
        json(commitPath, param);
        return id;
    }

    /** Opens the play as the search feed does: the PlayEntity the app's own call returns, in "plot". */
    private void open(String title) throws Exception {
        // Titles carry a nanoTime suffix, so the first search hit is the play just made; an empty
        // result makes get(0) throw.
        PlayEntity entity = Api.getMiHuanService(RuntimeEnvironment.getApplication())
                .searchPlayEntity(title).execute().body().getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("plot", entity);
        // setup() runs the activity through create, start and resume before the test reads its
        // views.
        screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private TextView view(int id) {
        return (TextView) screen.findViewById(id);
    }

    /**
     * Polls through waitFor; startsWith lets the expected tip be a leading part of the shown text.
     */
    private void waitForTip(final String tip) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(R.id.play_tip_tx).getText().toString().startsWith(tip);
            }
        });
    }

    /** Lets the current plot's video play to its end and returns the choices offered. */
    private String endVideo() {
        // Advances the main looper's fake clock by 16 seconds, running every delayed post due in
        // that span, which is how the tests reach the end of a plot's video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        LinearLayout choices = (LinearLayout) screen.findViewById(R.id.play_choice_ll);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Joins choice texts with commas, so three rows give "a,b,c" and no rows give "".
            titles.append(titles.length() == 0 ? "" : ",").append(((TextView) choices.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    /**
     * index counts from 0 in the same order endVideo lists the choices.
     */
    private void choose(int index) {
        ((LinearLayout) screen.findViewById(R.id.play_choice_ll)).getChildAt(index).performClick();
    }

    @Test
    public void anOrdinaryPlayFollowsTheChosenPlotsToItsEnding() throws Exception {
        // Plot tree: 回家 leads to 走大路 or 走小路, and 走大路 leads to 进门 or 敲门.
        String title = "夜归" + System.nanoTime();
        int id = play(0, "api/play/plot", plot("回家", plot("走大路", plot("进门"), plot("敲门")), plot("走小路")), title);
        // conclusion_type 0 with a text conclusion; the last wait expects that text once a leaf
        // plot ends.
        send("api/play/update", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("play_id", "" + id)
                .addFormDataPart("conclusion_type", "0").addFormDataPart("conclusion", "一夜好眠").build());
        loggedIn();
        open(title);
        waitForTip("回家");
        assertEquals("走大路,走小路", endVideo());
        choose(0);
        waitForTip("走大路");
        assertEquals("进门,敲门", endVideo());
        // Index 1 is 敲门, a leaf, so after its video ends the play shows the conclusion.
        choose(1);
        waitForTip("敲门");
        endVideo();
        waitForTip("一夜好眠");
    }

    /** Plays a hand, checks the tip and that the result dialog shows the video's and the viewer's hands. */
    private View mora(int hand, String tip, int videoHand, int userHand) throws Exception {
        // The result dialog is tagged "cq"; waiting for it means the round has been judged.
        choose(hand);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getSupportFragmentManager().findFragmentByTag("cq") != null;
            }
        });
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("cq")).getView();
        // The tip is read only once the dialog exists, so it holds the round's result.
        assertEquals(tip, view(R.id.play_tip_tx).getText().toString());
        // getCreatedFromResId compares the drawable's resource id, which shows which hand image
        // was set.
        assertEquals(videoHand, shadowOf(((ImageView) dialog.findViewById(R.id.cq_video_result_img)).getDrawable()).getCreatedFromResId());
        assertEquals(userHand, shadowOf(((ImageView) dialog.findViewById(R.id.cq_gamer_result_img)).getDrawable()).getCreatedFromResId());
        return dialog;
    }

    /** Follows a finished round to the ending screen, which shows the plot and the play's own ending. */
    private void assertEnding(String plot) throws Exception {
        // waitForStarted returns the intent the play screen started; its "PlotGameEntity" extra
        // carries the ending plot.
        Intent intent = waitForStarted(screen);
        assertEquals(plot, ((PlayPlotEntity) intent.getSerializableExtra("PlotGameEntity")).getPlot_title());
        // Builds the ending screen from that same intent to check it shows the play's conclusion.
        HotActivity hot = Robolectric.buildActivity(HotActivity.class, intent).setup().get();
        assertEquals("下次再来", ((TextView) hot.findViewById(R.id.tips_tx)).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRockPaperScissorsRoundFollowsTheAuthorsRowsToThePlaysEnding() throws Exception {
        String title = "猜拳" + System.nanoTime();
        // The three children are chosen by index in the order 输, 赢, 平.
        int id = play(1, "api/play/plot", plot("出拳吧", new Object[]{"wild_ball_punch_status", 1, "wild_ball_punch_win", 2},
                plot("输-石头"), plot("赢-剪刀"), plot("平-布")), title);
        send("api/play/update", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("play_id", "" + id)
                .addFormDataPart("conclusion_type", "0").addFormDataPart("conclusion", "下次再来").build());
        loggedIn();
        open(title);
        waitForTip("出拳吧");
        // The choice rows show only the text after the "-" of each child title, in child order.
        assertEquals("石头,剪刀,布", endVideo());
        // In all three rounds the video shows 布; 布 against 布 is a tie, and cq_ps_btn goes back to
        // the first plot.
        mora(2, "视频出布，你出布", R.drawable.cq_mora_b, R.drawable.cq_mora_b).findViewById(R.id.cq_ps_btn).performClick();
        waitForTip("出拳吧");
        endVideo();
        // 剪刀 beats 布, and cq_continue_btn moves on to the 赢-剪刀 plot, whose end leads to the ending
        // screen.
        mora(1, "视频出布，你出剪刀", R.drawable.cq_mora_b, R.drawable.cq_mora_jd).findViewById(R.id.cq_continue_btn).performClick();
        waitForTip("赢-剪刀");
        endVideo();
        assertEnding("赢-剪刀");

        // A fresh open starts a new round from the first plot.
        open(title);
        waitForTip("出拳吧");
        endVideo();
        // 石头 loses to 布; cq_game_over_btn goes straight to the 输-石头 ending without playing it.
        mora(0, "视频出布，你出石头", R.drawable.cq_mora_b, R.drawable.cq_mora_st).findViewById(R.id.cq_game_over_btn).performClick();
        assertEnding("输-石头");
    }

    /**
     * One answer option and the score it adds to the viewer's total.
     */
    private JsonObject examine(String title, int usercp) {
        JsonObject option = new JsonObject();
        option.addProperty("examine_title", title);
        option.addProperty("usercp_count", usercp);
        return option;
    }

    /**
     * A result band with its bounds sent as strings and its own new video.
     */
    private JsonObject policy(String title, int min, int max) throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("examine_policy_title", title);
        policy.addProperty("min_usercp_count", "" + min);
        policy.addProperty("max_usercp_count", "" + max);
        policy.addProperty("play_plot_video_id", video());
        return policy;
    }

    @Test
    public void aQuizPlaySumsTheAnswersIntoItsResultAndStatistics() throws Exception {
        String title = "测性格" + System.nanoTime();
        Object[] first = {"examine", new JsonObject[]{examine("喜欢猫", 3), examine("喜欢狗", 5)}};
        Object[] second = {"examine", new JsonObject[]{examine("早起", 1), examine("晚睡", 2)}};
        int id = play(2, "api/play/plot_examine", plot("第一题", first, plot("第二题", second)), title);
        JsonObject policies = new JsonObject();
        // Seven outcomes: one more than the report has colours for.
        JsonObject[] outcomes = {policy("温和", 0, 5), policy("热情", 6, 20), null, null, null, null, null};
        // Slots 2 to 6 get single-score bands 21 to 25, above 热情's upper bound of 20, so no bands
        // overlap.
        for (int i = 2; i < outcomes.length; i++) outcomes[i] = policy("其他" + i, 19 + i, 19 + i);
        policies.add("play_plot_examine_policy", new Gson().toJsonTree(outcomes));
        // The result bands are posted to a path that carries the play id.
        json("api/play/" + id + "/play_plot_examine_policy", policies);
        open(title);
        waitForTip("第一题");
        assertEquals("喜欢猫,喜欢狗", endVideo());
        // Index 1 picks 喜欢狗 worth 5, and the second choice(1) picks 晚睡 worth 2.
        choose(1);
        waitForTip("第二题");
        assertEquals("早起,晚睡", endVideo());
        choose(1);
        // 5 + 2 = 7, the total the tip must show.
        waitForTip("测试结束，你的魅力值：7");

        view(R.id.play_stat_btn).performClick();
        // The statistics button starts the report activity; open builds it from the started
        // intent.
        TestReportActivity report = open(waitForStarted(screen));
        final LinearLayout rows = (LinearLayout) report.findViewById(R.id.report_count_num_ll);
        // Waits for one row per band, seven in all.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() >= 7;
            }
        });
        // Row 0 is 温和, 0 to 5, which nobody reached; row 1 is 热情, 6 to 20, which holds the single
        // score of 7.
        assertEquals("0人", ((TextView) rows.getChildAt(0).findViewById(R.id.report_type_count)).getText().toString());
        assertEquals("1人", ((TextView) rows.getChildAt(1).findViewById(R.id.report_type_count)).getText().toString());
    }

    @Test
    public void theViewerLikesCollectsAndComments() throws Exception {
        String title = "赏花" + System.nanoTime();
        final int id = play(0, "api/play/plot", plot("花开"), title);
        // Kept so the counts can be read back with the viewer's token.
        final LoginResult viewer = loggedIn();
        open(title);
        view(R.id.play_likes_btn).performClick();
        view(R.id.play_collect_btn).performClick();
        // Both button texts change only after the server answers, hence the poll.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(R.id.play_likes_btn).getText().equals("已点赞") && view(R.id.play_collect_btn).getText().equals("已收藏");
            }
        });
        // The search reply gives the counts as strings, so "1" is compared as text.
        JsonObject seen = call("GET", "api/play/search?keyword=" + title, viewer.getAccess_token()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1", seen.get("play_likes_count").getAsString());
        assertEquals("1", seen.get("play_collect_count").getAsString());

        // A second click on the like button undoes the like, and the count read afterwards must be
        // back to "0".
        view(R.id.play_likes_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return view(R.id.play_likes_btn).getText().equals("点赞");
            }
        });
        assertEquals("0", call("GET", "api/play/search?keyword=" + title, null).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("play_likes_count").getAsString());

        view(R.id.play_comment_btn).performClick();
        // idle() runs the pending fragment transaction, so the "comments" sheet exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = screen.getSupportFragmentManager().findFragmentByTag("comments");
        View sheet = ((DialogFragment) comments).getDialog().findViewById(R.id.comments_rl);
        ((EditText) sheet.findViewById(R.id.comment_context)).setText("真好看");
        sheet.findViewById(R.id.comment_btn).performClick();
        waitForToast("评论成功了");
        // The stored comment is read back filtered by this play's id.
        JsonArray stored = call("GET", "api/play/comment?comment_type=1&pid=" + id + "&comment_status=0", null).getAsJsonArray("data");
        assertEquals("真好看", stored.get(0).getAsJsonObject().get("content").getAsString());

        // The sheet is opened again so its list loads the new comment.
        view(R.id.play_comment_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("comments"))
                .getDialog().findViewById(R.id.comments_rv);
        // Each poll measures and lays out the list by hand so the adapter binds rows; the first
        // row's icon must then hold a drawable other than a BitmapDrawable.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() > 0 && !(((ImageView) list.getChildAt(0).findViewById(R.id.comment_icon_img)).getDrawable() instanceof BitmapDrawable);
        });

        // The author's token sets is_allow_message to 1, and the test expects the next post from
        // the still-open sheet to be refused with a toast.
        send("api/play/update", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("play_id", "" + id)
                .addFormDataPart("is_allow_message", "1").build());
        View input = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("comments")).getDialog().findViewById(R.id.comments_rl);
        ((EditText) input.findViewById(R.id.comment_context)).setText("再看一次");
        input.findViewById(R.id.comment_btn).performClick();
        waitForToast("作者已关闭评论");
    }

    @Test
    public void aVideoEndingPlaysOnceAndTheScreenReplaysReportsSharesAndShowsRewards() throws Exception {
        String title = "花期" + System.nanoTime();
        int id = play(0, "api/play/plot", plot("花开"), title);
        int ending = video();
        send("api/play/update", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("play_id", "" + id)
                .addFormDataPart("conclusion_type", "1").addFormDataPart("conclusion", "" + ending).build());
        JsonObject policies = new JsonObject();
        policies.addProperty("play_id", id);
        JsonArray rewards = new JsonArray();
        // Three reward tiers, each with its own video, in the order 15, 40, 90.
        for (int max : new int[]{15, 40, 90}) {
            JsonObject reward = new JsonObject();
            reward.addProperty("play_plot_video_id", video());
            reward.addProperty("max_usercp_count", max);
            rewards.add(reward);
        }
        policies.add("play_usercp_policy", rewards);
        json("api/play/usercp/policy", policies);
        loggedIn();
        open(title);
        waitForTip("花开");
        endVideo();
        waitForTip("结局");
        // After the ending video ends there are no choices and the tip stays on 结局, so the ending
        // plays only once.
        assertEquals("", endVideo());
        assertEquals("结局", view(R.id.play_tip_tx).getText().toString());
        // Replay starts again from the first plot.
        view(R.id.play_replay_btn).performClick();
        waitForTip("花开");

        view(R.id.play_report_btn).performClick();
        waitForToast("举报成功");

        view(R.id.play_fuli_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getSupportFragmentManager().findFragmentByTag("fuli") != null;
            }
        });
        View fuli = screen.getSupportFragmentManager().findFragmentByTag("fuli").getView();
        LinearLayout rows = (LinearLayout) fuli.findViewById(R.id.record_fuli_config_video_list_ll);
        // Three tiers give four rows; the first three carry the tier values in the order they were
        // posted.
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"15", "40", "90"}[i], ((TextView) rows.getChildAt(i).findViewById(R.id.case_item_tips_et)).getText().toString());
        }

        // Share target 5 copies a link; stripping its last path segment must leave the server's
        // media/video/ folder.
        shareTarget(5);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clipboard.getText().toString();
        assertEquals(LocalServers.video.url() + "media/video/", url.replaceAll("[^/]*$", ""));
        // A three-byte body is put at that URL before any download is tried.
        HTTP.newCall(new Request.Builder().url(url).put(RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3})).build()).execute().close();
        // External storage is marked mounted so the save folder can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(LocalFileManager.getSaveFilePath());
        // Each pass saves once more, so the folder holds one file after the first pass and two
        // after the second, all named digits followed by .mp4.
        for (int saves = 1; saves <= 2; saves++) {
            // Clearing earlier toasts keeps waitForToast from matching the previous pass's
            // message.
            ShadowToast.reset();
            shareTarget(6);
            waitForToast("下载成功!");
            String[] saved = folder.list();
            assertEquals(saves, saved.length);
            for (String name : saved) {
                assertTrue(name, name.matches("\\d+\\.mp4"));
            }
        }
    }

    /**
     * Opens the share sheet, idles so the "share" dialog is committed, and lays out its grid at
     * 1000 by 1000 so the child at index exists to be clicked.
     */
    private void shareTarget(int index) {
        view(R.id.play_share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView targets = (RecyclerView) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("share"))
                .getDialog().findViewById(R.id.recycler_view);
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.getChildAt(index).findViewById(R.id.item_view).performClick();
    }
}
