/*
 * Exercises the play editor end to end, starting each play from the main screen's add button
 * through the create screen into RecordTreeActity. Before each test the RecordManager singleton is
 * cleared, a user logs in, and one uploaded video is registered for that user. Wherever a screen
 * asks for an uploaded clip, the tests pick that video. Screens opened for a result are built from
 * the started intent, and their result is handed back by hand with answer. Dialog fragments are
 * looked up by tag after the main looper is idled. Each test then reads the outcome back from the
 * play API: edit data, draft and published lists, or quiz statistics.
 */
package com.android.ratelvideo.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.mine.activity.CreateActivity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.activity.CoverMainActivity;
import com.android.ratelvideo.record.activity.CoverSelectActivity;
import com.android.ratelvideo.record.activity.CropActivity;
import com.android.ratelvideo.record.activity.RecordTreeActity;
import com.android.ratelvideo.record.activity.TestResultActivity;
import com.android.ratelvideo.record.view.CreateDialogConfigFragment;
import com.android.ratelvideo.record.view.FulichiDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Creating a play: the plot-tree editor and the screens it opens, from the main screen's "+". */
@RunWith(RobolectricTestRunner.class)
public class PlayEditorTest extends JobSupport {
    /**
     * The logged-in user, whose access token authorizes every API call these tests make.
     */
    private LoginResult me;
    /**
     * The video registered before each test. Its id and url are what picked uploads and previews
     * are expected to carry.
     */
    private JsonObject video;

    @Before
    public void logIn() throws Exception {
        // RecordManager is a singleton that lives across tests, so its play and node are cleared
        // first. created() waits for the play to be non-null, and a leftover from an earlier test
        // would pass that wait at once.
        RecordManager.getInstance().setmPlayEntity(null);
        RecordManager.getInstance().setmVideoNode(null);
        me = loggedIn();
        // a video the user uploaded earlier, registered by commitVideo as after an upload
        video = call("POST", "api/play/plot_video", me.getAccess_token(), "aliyun_video_id", "clip" + me.getUser_id()).getAsJsonObject("data");
    }

    @Test
    public void createsAPlayOfTheChosenTemplateWithAPresetCover() throws Exception {
        RecordTreeActity tree = newTree().get();
        CreateDialogConfigFragment create = fragment(tree, "cdf");
        create.mTitleEt.setText("测一测剧本");
        // The child at index 2 of the template row is the one expected to be stored as play_type
        // 2.
        create.record_template.getChildAt(2).performClick();
        create.mCoverImg.performClick();
        Intent pick = startedForResult(tree);
        CoverMainActivity covers = open(pick);
        ((RecyclerView) covers.findViewById(R.id.cover_bannerlist)).findViewWithTag(0).performClick();
        // The banner cover tagged 0 was tapped. Its result reaches the create dialog only when the
        // cover screen's result is delivered to the tree here.
        answer(tree, pick, covers);
        // Sending waits until the dialog's cover path has been filled in from that result.
        waitFor(() -> create.path != null);
        create.mSendTx.performClick();
        // created() waits for the play to exist and gives its id. The edit data then shows what
        // the server stored.
        JsonObject play = edit(created()).getAsJsonObject("play");
        assertEquals(2, play.get("play_type").getAsInt());
        assertTrue(play.get("play_cover").getAsString().endsWith(".jpg"));
    }

    @Test
    public void buildsAPlotTreeOfRecordedAndPickedVideosAndPublishesIt() throws Exception {
        RecordTreeActity tree = newPlay("分岔路", 0);
        // Tapping the root opens the node dialog under tag mdf.
        tree.findViewById(R.id.root_layout).performClick();
        View config = fragment(tree, "mdf").getView();
        // Three branches are added, and the third is deleted later, leaving two children under the
        // root.
        View left = addRow(config, "向左走");
        addRow(config, "向右走");
        addRow(config, "回头");
        // Starting from zero, two adds and one minus leave the gift count at 1, and one add sets
        // the user count to 1. The later assertion on "向左走 1 1 …" checks both.
        for (int id : new int[]{R.id.case_item_gift_add_img, R.id.case_item_gift_add_img, R.id.case_item_gift_minus_img,
                R.id.usercp_case_item_gift_add_img}) {
            left.findViewById(id).performClick();
        }
        config.findViewById(R.id.record_main_config_video_send).performClick();
        menu(tree, node(tree, 1, 2), 4);
        waitForToast("删除成功！");
        // Each of the two remaining branches gets the uploaded video through menu row 1.
        for (int i = 0; i < 2; i++) {
            menu(tree, node(tree, 1, i), 1);
            pickUploaded(tree);
        }
        menu(tree, node(tree, 1, 0), 2);
        // Menu row 2 previews the node, and the started screen's url extra must be the uploaded
        // video's url.
        assertEquals(video.get("video_url").getAsString(), open(waitForStarted(tree)).getIntent().getStringExtra("url"));
        tree.findViewById(R.id.commit_play).performClick();
        // Publishing is refused while the root still has no video.
        waitForToast("有剧情节点未选择视频或提示语！");
        // the root's video is recorded, then uploaded and registered
        menu(tree, node(tree, 0, 0), 0);
        Intent record = startedForResult(tree);
        Activity recorder = open(record);
        // The recorder's result names its output file. Registering width, height, duration and a
        // frame for that path lets the shadowed media retriever answer for it.
        decodable(shadowOf(recorder).getResultIntent().getStringExtra("output_path"));
        answer(tree, record, recorder);
        // The recorded clip is uploaded and registered before it lands on the root node, so
        // publishing waits until the root holds a video.
        waitFor(() -> RecordManager.getInstance().getRootNode().getmPlot().getVideo() != null);
        tree.findViewById(R.id.commit_play).performClick();
        waitForToast("发布成功！");

        // The root's stored video id must be the recorded one, and only two children remain after
        // the delete.
        JsonObject root = edit(created()).getAsJsonArray("play_plot").get(0).getAsJsonObject();
        assertEquals(RecordManager.getInstance().getRootNode().getmPlot().getVideo().getVideo_id(), root.get("play_plot_video_id").getAsInt());
        JsonArray children = root.getAsJsonArray("childrent");
        assertEquals(2, children.size());
        JsonObject first = children.get(0).getAsJsonObject();
        // Title, gift count, user count and video id of the first child are joined into one
        // string, so a single assertion reports all four.
        assertEquals("向左走 1 1 " + video.get("video_id"), first.get("plot_title").getAsString() + " " + first.get("gift_gold_count")
                + " " + first.get("usercp_count") + " " + first.get("play_plot_video_id"));
    }

    @Test
    public void keepsTheWinningHandOfARockPaperScissorsRound() throws Exception {
        RecordTreeActity tree = newPlay("猜拳", 1);
        tree.findViewById(R.id.root_layout).performClick();
        View config = fragment(tree, "mdf").getView();
        config.findViewById(R.id.record_main_config_type_title_selecter).performClick();
        // Row 1 of the type menu, tagged vdf, switches the node to the rock-paper-scissors type.
        // That type gives rows labelled 输, 赢 and 平, each with hand buttons.
        menuRow(fragment(tree, "vdf"), 1).performClick();
        ViewGroup rows = config.findViewById(R.id.record_main_config_video_list_ll);
        ((View) byText(rows, "输").getParent()).findViewById(R.id.cq_st).performClick();
        ((View) byText(rows, "赢").getParent()).findViewById(R.id.cq_jd).performClick();
        config.findViewById(R.id.record_main_config_video_send).performClick();
        waitForToast("请确认猜拳结果是否正确！");
        // The first send was refused with a toast. Resetting the toasts makes the next wait need a
        // new toast, not the one already shown.
        ShadowToast.reset();
        // Giving two rows the same hand must also be refused.
        for (String row : new String[]{"输", "平"}) ((View) byText(rows, row).getParent()).findViewById(R.id.cq_jd).performClick();
        config.findViewById(R.id.record_main_config_video_send).performClick();
        waitForToast("请确认猜拳结果是否正确！");
        ((View) byText(rows, "输").getParent()).findViewById(R.id.cq_st).performClick();
        ((View) byText(rows, "平").getParent()).findViewById(R.id.cq_b).performClick();
        config.findViewById(R.id.record_main_config_video_send).performClick();
        for (int[] at : new int[][]{{0, 0}, {1, 0}, {1, 1}, {1, 2}}) {
            menu(tree, node(tree, at[0], at[1]), 1);
            pickUploaded(tree);
        }
        tree.findViewById(R.id.commit_play).performClick();
        waitForToast("发布成功！");

        JsonObject root = edit(created()).getAsJsonArray("play_plot").get(0).getAsJsonObject();
        // The root stores the round's status and the code of the winning hand. The second child's
        // title joins its outcome and hand.
        assertEquals(1, root.get("wild_ball_punch_status").getAsInt());
        assertEquals(2, root.get("wild_ball_punch_win").getAsInt());
        assertEquals("赢-剪刀", root.getAsJsonArray("childrent").get(1).getAsJsonObject().get("plot_title").getAsString());
    }

    @Test
    public void publishesAQuizPlotWithItsExamineOptions() throws Exception {
        RecordTreeActity tree = newPlay("心理测试", 2);
        tree.findViewById(R.id.root_layout).performClick();
        View config = fragment(tree, "mdf").getView();
        ((EditText) config.findViewById(R.id.record_main_config_video_title_edit)).setText("喜欢哪种颜色");
        // The red option's user count goes up once, which its examine entry stores as usercp_count
        // 1.
        addRow(config, "红色").findViewById(R.id.usercp_case_item_gift_add_img).performClick();
        addRow(config, "蓝色");
        config.findViewById(R.id.record_main_config_video_send).performClick();
        // In the quiz template the first node is reached through frist_layout rather than through
        // the tree lines.
        menu(tree, tree.findViewById(R.id.frist_layout), 1);
        pickUploaded(tree);
        tree.findViewById(R.id.commit_play).performClick();
        waitForToast("发布成功！");

        // Quiz options come back under examine on the root, not as childrent.
        JsonObject root = edit(created()).getAsJsonArray("play_plot").get(0).getAsJsonObject();
        assertEquals("喜欢哪种颜色", root.get("plot_title").getAsString());
        JsonObject red = root.getAsJsonArray("examine").get(0).getAsJsonObject();
        assertEquals("红色", red.get("examine_title").getAsString());
        assertEquals(1, red.get("usercp_count").getAsInt());
        assertEquals(2, root.getAsJsonArray("examine").size());
    }

    @Test
    public void editsTheSettingsWithAVideoEnding() throws Exception {
        RecordTreeActity tree = newPlay("旧标题", 0);
        CreateDialogConfigFragment settings = settings(tree);
        settings.mTitleEt.setText("新标题");
        settings.getView().findViewById(R.id.select_over_setting).performClick();
        DialogFragment ending = fragment(tree, "rdf");
        // Row 1 of the ending menu (tag rdf) picks a video ending. This is stored as
        // conclusion_type 1, with the picked video's id as conclusion.
        menuRow(ending, 1).performClick();
        ending.getView().findViewById(R.id.submit).performClick();
        settings.getView().findViewById(R.id.finish_video_ll).performClick();
        pickUploaded(tree);
        // Flipping this switch is expected to store is_allow_copy as 0.
        settings.gp_switch.performClick();
        settings.mSendTx.performClick();
        waitForToast("剧本编辑成功！");

        JsonObject play = edit(created()).getAsJsonObject("play");
        assertEquals("新标题", play.get("play_title").getAsString());
        assertEquals(1, play.get("conclusion_type").getAsInt());
        assertEquals(video.get("video_id").getAsString(), play.get("conclusion").getAsString());
        assertEquals(0, play.get("is_allow_copy").getAsInt());
    }

    @Test
    public void coversAFrameOfAnUploadedVideoOrACroppedGalleryPicture() throws Exception {
        RecordTreeActity tree = newPlay("封面", 0);
        // The id is read up front so the stored cover can be compared before and after the second
        // change.
        int id = created();
        CreateDialogConfigFragment settings = settings(tree);
        settings.mCoverImg.performClick();
        Intent pick = startedForResult(tree);
        CoverMainActivity covers = open(pick);
        // The video-cover route first picks an uploaded video, then opens a frame chooser for it.
        covers.findViewById(R.id.select_video_cover).performClick();
        pickUploaded(covers);
        Intent frames = startedForResult(covers);
        CoverSelectActivity frame = open(frames);
        // The pager's adapter is awaited before ok is tapped, so a frame is on show to confirm.
        waitFor(() -> ((ViewPager) frame.findViewById(R.id.viewpager)).getAdapter() != null);
        frame.findViewById(R.id.ok).performClick();
        // Results go back innermost first: the frame to the cover screen, then the cover to the
        // editor.
        answer(covers, frames, frame);
        answer(tree, pick, covers);
        waitFor(() -> settings.path != null);
        settings.mSendTx.performClick();
        waitForToast("剧本编辑成功！");
        // shot is the cover stored from the video frame; the final wait needs the picture route to
        // replace it.
        String shot = cover(id);
        assertTrue(shot, shot.endsWith(".jpg"));

        settings.mCoverImg.performClick();
        pick = startedForResult(tree);
        covers = open(pick);
        // The camera button starts a request for a picture. The test answers it directly with a
        // file Uri to a 760x1040 PNG written to the cache directory, after which the crop screen
        // opens.
        covers.findViewById(R.id.camera).performClick();
        File photo = new File(covers.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(760, 1040, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // startedForResult takes the camera's pending request, so the result is matched to that
        // intent.
        shadowOf(covers).receiveResult(startedForResult(covers), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = startedForResult(covers);
        CropActivity cropper = open(crop);
        cropper.findViewById(R.id.doneBtn).performClick();
        // The crop screen must finish, having set its result, before that result is passed back.
        waitFor(cropper::isFinishing);
        answer(covers, crop, cropper);
        answer(tree, pick, covers);
        settings.mSendTx.performClick();
        // The second send succeeds once the stored cover differs from the frame cover.
        waitFor(() -> !shot.equals(cover(id)));
    }

    @Test
    public void setsTheRewardPool() throws Exception {
        RecordTreeActity tree = newPlay("福利", 0);
        tree.findViewById(R.id.fuli).performClick();
        // The reward pool dialog is shown after the click, so the test polls for its tag.
        waitFor(() -> fragment(tree, "mff") != null);
        FulichiDialogFragment pool = fragment(tree, "mff");
        View row = ((ViewGroup) pool.getView().findViewById(R.id.record_fuli_config_video_list_ll)).getChildAt(0);
        // Starting from zero, three adds and one minus leave the gift count at 2, which the
        // reopened pool shows in case_item_tips_et. The user count add is not checked.
        for (int id : new int[]{R.id.case_item_gift_add_img, R.id.case_item_gift_add_img, R.id.case_item_gift_add_img,
                R.id.case_item_gift_minus_img, R.id.usercp_case_fuli_item_gift_add_img}) {
            row.findViewById(id).performClick();
        }
        pickUploaded(tree);
        pool.getView().findViewById(R.id.record_fuli_config_video_send).performClick();
        waitForToast("魅力值设置成功！");

        tree.findViewById(R.id.fuli).performClick();
        // Reopening makes a new fragment under the same tag. Waiting for an instance other than
        // the old one means the values shown were loaded again.
        waitFor(() -> fragment(tree, "mff") != null && fragment(tree, "mff") != pool);
        View stored = ((ViewGroup) fragment(tree, "mff").getView().findViewById(R.id.record_fuli_config_video_list_ll)).getChildAt(0);
        assertEquals("2", ((TextView) stored.findViewById(R.id.case_item_tips_et)).getText().toString());
    }

    @Test
    public void savesTheQuizResults() throws Exception {
        RecordTreeActity tree = newPlay("性格测试", 2);
        tree.findViewById(R.id.fuli).performClick();
        // In the quiz template the fuli button starts TestResultActivity instead of the reward
        // pool dialog.
        TestResultActivity results = open(waitForStarted(tree));
        View row = ((ViewGroup) results.findViewById(R.id.test_value_content)).getChildAt(0);
        ((EditText) row.findViewById(R.id.min_value)).setText("0");
        ((EditText) row.findViewById(R.id.max_value)).setText("10");
        ((EditText) row.findViewById(R.id.test_value_title)).setText("外向");
        // The tips button of the result row starts the uploaded-video picker for that row.
        row.findViewById(R.id.test_value_tips).performClick();
        pickUploaded(results);
        byText(results.getWindow().getDecorView(), "保存").performClick();
        waitForToast("测一测规则创建成功！");

        // The saved rule comes back from the play's examine_statistics, which holds its title and
        // its maximum of 10.
        JsonObject result = call("GET", "api/play/" + created() + "/examine_statistics", me.getAccess_token())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("外向", result.get("examine_policy_title").getAsString());
        assertEquals(10, result.get("max_usercp_count").getAsInt());
    }

    @Test
    public void savesADraftAndPublishesItWhenReopened() throws Exception {
        ActivityController<RecordTreeActity> editor = newTree();
        RecordTreeActity tree = create(editor.get(), "草稿剧本", 0);
        // The id is read now because the draft and published lists are searched for it as play_id
        // text.
        int id = created();
        tree.findViewById(R.id.root_layout).performClick();
        fragment(tree, "mdf").getView().findViewById(R.id.record_main_config_video_send).performClick();
        menu(tree, tree.findViewById(R.id.frist_layout), 1);
        pickUploaded(tree);
        tree.findViewById(R.id.caogao_play).performClick();
        waitForToast("保存到草稿成功！");
        // The match includes the trailing comma, so an id of 1 would not also match a play_id of
        // 12.
        assertTrue(plays(0).contains("\"play_id\":" + id + ","));
        // The first editor runs through pause, stop and destroy before the draft is reopened from
        // the main screen.
        editor.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.findViewById(R.id.mine_item).getParent()).performClick();
        // The draft tab's label shows the count once the mine page has loaded the one draft.
        waitFor(() -> byText(main.getWindow().getDecorView(), "草稿(1)") != null);
        View tab = (View) byText(main.getWindow().getDecorView(), "草稿(1)").getParent();
        // findViewById only searches a view and its descendants. The loop after this climbs from
        // the tab through its parents until one contains a GridView with swipe_target.
        tab.performClick();
        while (!(tab.findViewById(R.id.swipe_target) instanceof GridView)) tab = (View) tab.getParent();
        GridView drafts = tab.findViewById(R.id.swipe_target);
        waitFor(() -> drafts.getAdapter() != null && drafts.getAdapter().getCount() == 1);
        drafts.getAdapter().getView(0, null, drafts).performClick();
        RecordTreeActity reopened = open(waitForStarted(main));
        // Reopening loads the draft into RecordManager, so publishing waits until the play is
        // there.
        waitFor(() -> RecordManager.getInstance().getmPlayEntity() != null);
        reopened.findViewById(R.id.commit_play).performClick();
        waitForToast("发布成功！");
        // State 3 lists published plays, and the former draft's id must now appear there.
        assertTrue(plays(3).contains("\"play_id\":" + id + ","));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Opens the editor from the main screen's "+" and the create screen's button. */
    private static ActivityController<RecordTreeActity> newTree() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_add_video_img).performClick();
        CreateActivity create = open(waitForStarted(main));
        byText(create.getWindow().getDecorView(), "创建新剧本").performClick();
        // The create screen's started intent becomes the editor's intent, and setup() runs the
        // editor's lifecycle to resume.
        return Robolectric.buildActivity(RecordTreeActity.class, waitForStarted(create)).setup();
    }

    private static RecordTreeActity newPlay(String title, int template) throws Exception {
        return create(newTree().get(), title, template);
    }

    /** Fills the create dialog with a title and the template at that index, and sends it. */
    private static RecordTreeActity create(RecordTreeActity tree, String title, int template) throws Exception {
        CreateDialogConfigFragment create = fragment(tree, "cdf");
        create.mTitleEt.setText(title);
        create.record_template.getChildAt(template).performClick();
        create.mSendTx.performClick();
        // Waits until the play exists, so callers get an editor whose play was already created.
        created();
        return tree;
    }

    private static int created() throws Exception {
        waitFor(() -> RecordManager.getInstance().getmPlayEntity() != null);
        return RecordManager.getInstance().getmPlayEntity().getPlay_id();
    }

    private static CreateDialogConfigFragment settings(RecordTreeActity tree) {
        // The edit button opens the settings dialog under tag cdfc, which is distinct from the
        // create dialog's cdf.
        tree.findViewById(R.id.edit_play).performClick();
        return fragment(tree, "cdfc");
    }

    /** Adds a row to the node dialog and titles it; a new row goes in before the last one. */
    private static View addRow(View config, String title) {
        ViewGroup rows = config.findViewById(R.id.record_main_config_video_list_ll);
        // This is the slot before the last row, clamped to 0 for an empty list. With three rows it
        // is 2, so the new row takes index 2 and the old last row moves to 3.
        int at = Math.max(rows.getChildCount() - 1, 0);
        config.findViewById(R.id.record_main_config_video_add_plot).performClick();
        View row = rows.getChildAt(at);
        ((EditText) row.findViewById(R.id.case_item_tips_et)).setText(title);
        return row;
    }

    /** The item of a node in the drawn tree: line 0 holds the root. */
    private static View node(RecordTreeActity tree, int line, int index) {
        ViewGroup lines = tree.findViewById(R.id.tree_layout);
        // Each line's item_h_group holds that line's node items in order, and index picks one of
        // them.
        return ((ViewGroup) lines.getChildAt(line).findViewById(R.id.item_h_group)).getChildAt(index).findViewById(R.id.item_video);
    }

    /** Taps a node and picks a row of its menu: 0 record, 1 uploaded video, 2 preview, 3 edit, 4 delete. */
    private static void menu(RecordTreeActity tree, View node, int row) {
        // Tapping the node shows its menu under tag rdf.
        node.performClick();
        menuRow(fragment(tree, "rdf"), row).performClick();
    }

    private static View menuRow(DialogFragment menu, int row) {
        // Rows are read from the RecyclerView's children, so only rows it has laid out can be
        // found. getChildAt gives null past the last one.
        return ((RecyclerView) menu.getView().findViewById(R.id.activity_record_selector_dialog_main_menu)).getChildAt(row);
    }

    /** Picks the newest uploaded video in the list the host opened for a result. */
    private static void pickUploaded(Activity host) throws Exception {
        Intent started = startedForResult(host);
        QueryUploadVideoListActivity list = open(started);
        // The picker loads its rows after opening, so the first row is tapped only once at least
        // one exists.
        waitFor(() -> list.layout.recyclerView.getChildCount() > 0);
        list.layout.recyclerView.getChildAt(0).performClick();
        answer(host, started, list);
    }

    /** Lets the media framework read the clip the recorder stand-in wrote: 2 s at 320x240. */
    private static void decodable(String clip) {
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame sits at 1,000,000 microseconds, which is one second, the middle of the 2000 ms
        // clip.
        ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    private JsonObject edit(int playId) throws Exception {
        // Reads the play's edit view with the user's token. Its data holds play and play_plot.
        return call("GET", "api/play/" + playId + "/edit", me.getAccess_token()).getAsJsonObject("data");
    }

    private String cover(int playId) throws Exception {
        return edit(playId).getAsJsonObject("play").get("play_cover").getAsString();
    }

    /** The user's plays in one state (0 drafts, 3 published) as JSON text. */
    private String plays(int state) throws Exception {
        // The whole answer is returned as text so callers can search it for a play_id.
        return call("GET", "api/play/draft?is_publish=" + state + "&user_id=" + me.getUser_id(), me.getAccess_token()).toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T fragment(FragmentActivity activity, String tag) {
        // Idling the main looper first runs pending posted work, so fragments committed by a click
        // are attached before the tag lookup. The result is null when no fragment has that tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Intent startedForResult(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next pending start-for-result request of the activity. It throws if the
        // activity started none.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    private static void answer(Activity from, Intent started, Activity to) {
        // Delivers the result code and intent that the finished screen set to the starter, matched
        // to the intent it was started with.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /**
     * The same exact-text, depth-first search as withText in OrderSupport, but typed as View. It
     * returns null when nothing matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
