/*
 * Tests the follow-shoot flows, in which a user copies an original quiz play and shoots new videos
 * for its plot tree. The flows are: stepping through and editing nodes in NewGPActivity and saving
 * a draft, reopening that draft and publishing it, using a template from CreateActivity, browsing
 * a group of follow-shoots in GenPaiActivity, and reshooting in order in GPRecoverActivity. Server
 * state is built directly: original publishes a three-node tree, published copies and publishes
 * one, and edit reads back what the server stored. Recorder, picker and cover screens are opened
 * from the for-result intent the screen issued, and their result is fed back through answer.
 * record also registers fake media metadata so that the app can read the clip.
 */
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.mine.activity.CreateActivity;
import com.android.ratelvideo.mine.activity.GPRecoverActivity;
import com.android.ratelvideo.mine.activity.GenPaiActivity;
import com.android.ratelvideo.mine.activity.NewGPActivity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class FollowShootTest extends JobSupport {
    /**
     * One client is shared by every direct API call in this class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Unlike a plain request, this asserts code 200 with the whole body as the message, so a
     * failed setup call stops the test at that call.
     */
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
        // System.nanoTime gives each plot a distinct video id, even across tests that run in the
        // same JVM.
        plot.addProperty("play_plot_video_id", call("POST", "api/play/plot_video", token, "aliyun_video_id", "v" + System.nanoTime())
                .getAsJsonObject("data").get("video_id").getAsInt());
        // Gson turns the varargs array into a JSON array, so a leaf plot gets an empty "children"
        // array.
        plot.add("children", new Gson().toJsonTree(children));
        return plot;
    }

    /** Commits a plot tree for a play: publish_type 0 keeps a draft, 3 publishes. */
    private static void commit(String token, int playId, int publish, JsonObject root) throws Exception {
        JsonObject param = new JsonObject();
        // Request shape: play_id, publish_type, and play_plots holding the single root plot.
        param.addProperty("play_id", playId);
        param.addProperty("publish_type", publish);
        JsonArray plots = new JsonArray();
        plots.add(root);
        param.add("play_plots", plots);
        send(token, "api/play/plot", RequestBody.create(MediaType.parse("application/json"), param.toString()));
    }

    /** "开场" (one examine option) → "向左", "向右". */
    private static JsonObject tree(String token) throws Exception {
        // Each of the three nodes registers a new video. The root's single examine option has
        // usercp_count 2.
        JsonObject root = plot(token, "开场", plot(token, "向左"), plot(token, "向右"));
        JsonObject option = new JsonObject();
        option.addProperty("examine_title", "左边");
        option.addProperty("usercp_count", 2);
        root.add("examine", new Gson().toJsonTree(new JsonObject[]{option}));
        return root;
    }

    /** An original quiz play that allows follow-shoots, published by the given user. */
    private static int original(String token, String title) throws Exception {
        // The play is created as play_type "2". is_allow_copy is then set to "0" before the tree
        // is published, and this order means the tree goes to a play that is already configured.
        int id = send(token, "api/play", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", "2").build())
                .getAsJsonObject("data").get("play_id").getAsInt();
        send(token, "api/play/update", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_id", "" + id).addFormDataPart("is_allow_copy", "0").build());
        commit(token, id, 3, tree(token));
        return id;
    }

    /** A follow-shoot of the source, shot and published by the given user; returns its id. */
    private static int published(String token, int source) throws Exception {
        // Copying takes an empty POST body. The copy's id is nested at data.play.play_id, and the
        // copy then gets a fresh tree and is published.
        int copy = send(token, "api/play/" + source + "/copy", RequestBody.create(null, new byte[0]))
                .getAsJsonObject("data").getAsJsonObject("play").get("play_id").getAsInt();
        commit(token, copy, 3, tree(token));
        return copy;
    }

    private static JsonObject edit(String token, int playId) throws Exception {
        // Returns the stored tree: callers read play_plot[0] and its children under the server's
        // key "childrent".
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

    private static View byText(Activity screen, String text) {
        return byText(screen.getWindow().getDecorView(), text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity screen, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A prefix match, so waiting for "2" also accepts, for example, "20".
                return text(screen, id).startsWith(text);
            }
        });
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Robolectric does not lay out views on its own. Measuring with zero (unspecified) specs
        // and laying out into 2000x2000 makes the RecyclerView create child views, so getChildAt
        // returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    private static RecyclerView waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until an adapter is set and holds at least the given number of rows, then
                // lays the list out so the rows exist as children.
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= rows;
            }
        });
        return laidOut(list);
    }

    /** Uses a template: its progress runs for 10 s, then the button that follow-shoots it shows. */
    private static void useTemplate(View use, final ProgressBar progress, final View shoot) throws Exception {
        use.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two phases: the progress bar must first pass half, and only then is the
                // visibility of the follow-shoot control awaited.
                return progress.getProgress() > 50;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shoot.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Answers the activity's request for a result with what the screen it started returns. */
    private static void answer(Activity from, Activity started) {
        // Takes, and so consumes, the pending for-result request, then delivers the started
        // screen's result code and intent. The started screen must already have set its result.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static Activity started(Activity from) throws Exception {
        // Peeks rather than takes, so the same request is still pending when answer consumes it.
        return open(shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    /** Records a clip with the recorder the button starts; the host's media framework reads it as a 4 s video. */
    private static void record(Activity screen, View button) throws Exception {
        button.performClick();
        Activity recorder = started(screen);
        // The recorder's result already names an output file. Registering 320x240, 4000 ms and one
        // frame at 2,000,000 µs (the 2 s midpoint) lets the app read that path as a video.
        String path = shadowOf(recorder).getResultIntent().getStringExtra("output_path");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(path, 2000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        answer(screen, recorder);
    }

    /** Picks the user's newest uploaded video in the list the button opens. */
    private static void pick(Activity screen, View button) throws Exception {
        button.performClick();
        Activity picker = started(screen);
        // Waits for at least one row in the picker, lays the list out, and clicks the first row
        // before the result is fed back.
        waitForRows((RecyclerView) picker.findViewById(R.id.swipe_target), 1).getChildAt(0).performClick();
        answer(screen, picker);
    }

    private static void select(RecyclerView nodes, int index) {
        // Needs a laid-out list, because getChildAt returns only rows that have been created as
        // views.
        nodes.getChildAt(index).findViewById(R.id.gp_item_selet_ll).performClick();
    }

    @Test
    public void aFollowShootStepsThroughItsNodesEditsRecordsPicksAndSavesADraft() throws Exception {
        // One user publishes the original and a second user does the follow-shoot. The copy is
        // obtained through the app's own Api service and passed in as the "rEdit" extra.
        int source = original(loggedIn().getAccess_token(), "问答" + System.nanoTime());
        String token = loggedIn().getAccess_token();
        REdit copy = Api.getMiHuanService(RuntimeEnvironment.getApplication()).playGp(source).execute().body().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGPActivity.class).putExtra("pid", source).putExtra("rEdit", copy);
        NewGPActivity screen = Robolectric.buildActivity(NewGPActivity.class, intent).setup().get();
        RecyclerView nodes = laidOut((RecyclerView) screen.findViewById(R.id.cover_bannerlist));
        // The tree has three nodes: the root and its two children. The third row carries the label
        // "2.2".
        assertEquals(3, nodes.getChildCount());
        assertEquals("2.2", ((TextView) nodes.getChildAt(2).findViewById(R.id.node_id_tv)).getText().toString());
        // playnum counts the nodes still without a new video: 3 here, 2 after the recording, 1
        // after the pick.
        assertEquals("3", text(screen, R.id.playnum));
        select(nodes, 1);
        assertEquals("向左", text(screen, R.id.gp_item_title));

        screen.findViewById(R.id.video_cover).performClick();
        // Idling the main looper runs the work the cover click posted, after which the cover is
        // gone and the duration is shown.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.video_cover).getVisibility());
        assertEquals("00:15", text(screen, R.id.totalDuration));

        screen.findViewById(R.id.update_item_sub_title).performClick();
        shadowOf(screen.getMainLooper()).idle();
        // The edit dialog is the fragment tagged "edf". The test renames the node, adds one
        // examine option with a title and a count, and sends it.
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("edf")).getView();
        ((EditText) dialog.findViewById(R.id.edit_play_title_et)).setText("往左走");
        dialog.findViewById(R.id.edit_play_examine_add).performClick();
        ((EditText) dialog.findViewById(R.id.edit_examine_title_et)).setText("快走");
        ((EditText) dialog.findViewById(R.id.edit_examine_usercp_et)).setText("3");
        dialog.findViewById(R.id.record_main_config_video_send).performClick();

        record(screen, byText(screen, "录制视频"));
        waitForText(screen, R.id.playnum, "2");
        select(nodes, 2);
        pick(screen, byText(screen, "选择视频"));
        assertEquals("1", text(screen, R.id.playnum));

        // A full back press (down then up) shows an exit dialog instead of finishing. Its negative
        // button is clicked and the screen stays open for the draft save.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(screen.isFinishing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        byText(screen, "存草稿").performClick();
        waitForToast("保存到草稿成功！");
        assertTrue(screen.isFinishing());
        // The edited node is the root's first child, so the draft must carry the new title, the
        // new examine option and is_draft_change 1.
        JsonObject left = edit(token, copy.getPlay().getPlay_id()).getAsJsonArray("play_plot").get(0).getAsJsonObject()
                .getAsJsonArray("childrent").get(0).getAsJsonObject();
        assertEquals("往左走", left.get("plot_title").getAsString());
        assertEquals("快走", left.getAsJsonArray("examine").get(0).getAsJsonObject().get("examine_title").getAsString());
        assertEquals(1, left.get("is_draft_change").getAsInt());
    }

    @Test
    public void aDraftReopensFromTheMineTabAndIsPublishedOnceEveryNodeIsShot() throws Exception {
        // Builds the draft directly on the server: a copy whose tree is marked is_draft_change 1
        // and committed with publish_type 0.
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
        View tab = byText(main, "草稿(1)");
        ((View) tab.getParent()).performClick();
        // The grid sits in the fragment's tree, so it is looked up from the root view of that
        // tree.
        final GridView drafts = (GridView) tab.getRootView().findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drafts.getAdapter() != null && drafts.getAdapter().getCount() == 1;
            }
        });
        drafts.getAdapter().getView(0, null, drafts).performClick();
        NewGPActivity screen = open(waitForStarted(main));
        // The reopened draft starts with playnum "2". Picking a video for one node still leaves
        // one node, so publishing is refused with a dialog until the other node gets a video too.
        waitForText(screen, R.id.playnum, "2");
        RecyclerView nodes = laidOut((RecyclerView) screen.findViewById(R.id.cover_bannerlist));
        select(nodes, 1);
        pick(screen, byText(screen, "选择视频"));
        byText(screen, "发布").performClick();
        assertEquals("存在未添加节点，不可发布", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        select(nodes, 2);
        pick(screen, byText(screen, "选择视频"));
        byText(screen, "发布").performClick();
        waitForToast("发布成功！");
        // Once published, the copy is the first entry the square lists for the source play.
        assertEquals(copy, call("GET", "api/square/play?play_id=" + source, null).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("play_id").getAsInt());
    }

    /** The template row showing the play with the given title, bound by the screen's own adapter. */
    private static View template(RecyclerView list, String title) {
        // Binds every item in turn and returns the first whose view shows the title, or null if
        // none does.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (byText(holder.itemView, title) != null) return holder.itemView;
        }
        return null;
    }

    @Test
    public void templatesArePagedAndOneIsUsedAndFollowShot() throws Exception {
        String owner = loggedIn().getAccess_token(), title = "模板" + System.nanoTime();
        int newest = 0;
        // Eleven originals, numbered 0 to 10, so "-10" is the newest and the eleventh one needs a
        // second page after the first 10.
        for (int i = 0; i <= 10; i++) newest = original(owner, title + "-" + i);
        loggedIn();
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        RecyclerView list = waitForRows((RecyclerView) screen.findViewById(R.id.swipe_target), 10);
        assertEquals(10, list.getAdapter().getItemCount());
        // onLoadMore is called directly to fetch the next page, which brings the count to 11.
        screen.onLoadMore();
        waitForRows(list, 11);
        View row = template(list, title + "-10");
        useTemplate(row.findViewById(R.id.use_tmp_tv), (ProgressBar) row.findViewById(R.id.progressbar),
                row.findViewById(R.id.video_item_card_bottom_play));

        CreateActivity again = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // A fresh screen must show that template as used: the use button is gone and the play
        // control starts the follow-shoot.
        View used = template(waitForRows((RecyclerView) again.findViewById(R.id.swipe_target), 10), title + "-10");
        assertEquals(View.GONE, used.findViewById(R.id.use_tmp_tv).getVisibility());
        used.findViewById(R.id.video_item_card_bottom_play).performClick();
        Intent started = waitForStarted(again);
        // The started follow-shoot carries the template's play id, a copy that is not original and
        // has the same title, and a screen that shows three nodes to shoot.
        assertEquals(newest, started.getIntExtra("pid", 0));
        REdit copy = (REdit) started.getSerializableExtra("rEdit");
        assertEquals(0, copy.getPlay().getIs_original());
        assertEquals(title + "-10", copy.getPlay().getPlay_title());
        assertEquals("3", text(open(started), R.id.playnum));
    }

    /** The names of the owners of the follow-shoots the grid shows, in order. */
    private static String owners(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            // Each grid row's last child holds the owner block, whose second child is the name.
            // Names are joined with a trailing comma, for example "a,b,".
            ViewGroup user = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
            names.append(((TextView) user.getChildAt(1)).getText()).append(",");
        }
        return names.toString();
    }

    private static void waitForOwners(final GridView grid, final String names) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names.equals(owners(grid));
            }
        });
    }

    @Test
    public void aSquareGroupShowsItsFollowShootsByHotAndNewAndStartsOne() throws Exception {
        LoginResult owner = loggedIn();
        final String title = "合拍" + System.nanoTime();
        int source = original(owner.getAccess_token(), title);
        LoginResult first = loggedIn(), second = loggedIn();
        // Two users each publish a copy, the older one first. A third user likes the older copy,
        // so the hot order lists the older copy first and the newest order lists it last.
        int older = published(first.getAccess_token(), source), newer = published(second.getAccess_token(), source);
        call("POST", "api/play/likes", loggedIn().getAccess_token(), "play_id", "" + older);
        loggedIn();

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity.canClick is a static flag that must be true before the tab click has any
        // effect.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.canClick;
            }
        });
        main.findViewById(R.id.tab3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is laid out on every poll, so that rows created since the last check
                // can be searched for the group title.
                return byText(laidOut((RecyclerView) main.findViewById(R.id.swipe_target)), "#" + title + "#") != null;
            }
        });
        ((View) byText(main, "#" + title + "#").getParent()).findViewById(R.id.yc_gp_count).performClick();
        GenPaiActivity screen = open(waitForStarted(main));
        GridView grid = (GridView) screen.findViewById(R.id.swipe_target);
        waitForOwners(grid, first.getName() + "," + second.getName() + ",");
        assertTrue(byText(screen, owner.getName()) != null);
        // The group page shows the owner's name and the count of 2 follow-shoots.
        assertTrue(byText(screen, "2") != null);
        ((View) byText(screen, "最新").getParent()).performClick();
        waitForOwners(grid, second.getName() + "," + first.getName() + ",");

        grid.getAdapter().getView(0, null, grid).performClick();
        VideoPlayActivity play = open(waitForStarted(screen));
        // The first cell in the newest order is the newer copy. Its player must show the root
        // node's title.
        assertEquals(newer, ((PlayEntity) play.getIntent().getSerializableExtra("plot")).getPlay_id());
        waitForText(play, R.id.play_tip_tx, "开场");
        screen.findViewById(R.id.avatar).performClick();
        // The avatar opens the owner's profile. Both sides are compared as strings because the
        // extra's type is not fixed.
        assertEquals("" + owner.getUser_id(), "" + waitForStarted(screen).getExtras().get("userId"));

        // Using the group as a template reveals bottom_view, which starts NewGPActivity for the
        // source play with a copy that is not original.
        useTemplate(screen.findViewById(R.id.use_tmp_tv), (ProgressBar) screen.findViewById(R.id.progressbar),
                screen.findViewById(R.id.bottom_view));
        screen.findViewById(R.id.bottom_view).performClick();
        Intent started = waitForStarted(screen);
        assertEquals(NewGPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(source, started.getIntExtra("pid", 0));
        assertEquals(0, ((REdit) started.getSerializableExtra("rEdit")).getPlay().getIs_original());
    }

    @Test
    public void aPlayIsReshotInOrderGivenANewCoverAndPublished() throws Exception {
        int source = original(loggedIn().getAccess_token(), "重拍" + System.nanoTime());
        String token = loggedIn().getAccess_token();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPRecoverActivity.class).putExtra("pid", source);
        GPRecoverActivity screen = Robolectric.buildActivity(GPRecoverActivity.class, intent).setup().get();
        RecyclerView plots = waitForRows((RecyclerView) screen.findViewById(R.id.bannerlist), 3);
        // The screen opens on the root node with the second node locked. Moving right and choosing
        // a video there only shows the in-order toast.
        assertEquals("开场", text(screen, R.id.gp_item_title));
        assertEquals(View.VISIBLE, plots.getChildAt(1).findViewById(R.id.gp_lock).getVisibility());
        screen.findViewById(R.id.right_icon).performClick();
        laidOut(plots);
        assertEquals("向左", text(screen, R.id.gp_item_title));
        screen.findViewById(R.id.select_video).performClick();
        assertEquals("该剧情未解锁，请按顺序拍摄！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.left_icon).performClick();
        laidOut(plots);

        // Records the root node first. The toast is then reset so that the next wait cannot match
        // this earlier toast.
        record(screen, screen.findViewById(R.id.bottom_view));
        waitForToast("该节点跟拍成功");
        ShadowToast.reset();
        screen.findViewById(R.id.right_icon).performClick();
        laidOut(plots);
        pick(screen, screen.findViewById(R.id.select_video));
        waitForToast("该节点跟拍成功");

        screen.findViewById(R.id.uploadCover).performClick();
        Activity covers = started(screen);
        // Clicks the first cover in the chooser and feeds its result back to the screen.
        laidOut((RecyclerView) covers.findViewById(R.id.cover_bannerlist)).getChildAt(0).findViewById(R.id.cover_image).performClick();
        answer(screen, covers);
        waitForToast("封面修改成功！");

        screen.findViewById(R.id.save).performClick();
        waitForToast("跟拍完成！");
        assertTrue(screen.isFinishing());
        // The picker chose the newest uploaded video, which is the one just recorded. So the root
        // and its first child must both point at the first entry of the user's video list.
        JsonObject copy = call("GET", "api/square/play?play_id=" + source, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(copy.get("play_cover").getAsString().contains("media/cover"));
        JsonObject root = edit(token, copy.get("play_id").getAsInt()).getAsJsonArray("play_plot").get(0).getAsJsonObject();
        int recorded = call("GET", "api/play/video?page=0", token).getAsJsonArray("data").get(0).getAsJsonObject().get("video_id").getAsInt();
        assertEquals(recorded, root.get("play_plot_video_id").getAsInt());
        assertEquals(recorded, root.getAsJsonArray("childrent").get(0).getAsJsonObject().get("play_plot_video_id").getAsInt());
    }
}
