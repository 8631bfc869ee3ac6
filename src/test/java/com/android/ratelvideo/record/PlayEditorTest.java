package com.android.ratelvideo.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.mine.activity.CreateActivity;
import com.android.ratelvideo.record.activity.CoverMainActivity;
import com.android.ratelvideo.record.activity.RecordTreeActity;
import com.android.ratelvideo.record.view.CreateDialogConfigFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class PlayEditorTest extends JobSupport {
    private LoginResult me;

    @Before
    public void logIn() throws Exception {
        RecordManager.getInstance().setmPlayEntity(null);
        RecordManager.getInstance().setmVideoNode(null);
        me = loggedIn();
    }

    @Test
    public void createsAPlayOfTheChosenTemplateWithAPresetCover() throws Exception {
        RecordTreeActity tree = newTree();
        final CreateDialogConfigFragment create = fragment(tree, "cdf");
        create.mTitleEt.setText("测一测剧本");
        create.record_template.getChildAt(2).performClick();
        create.mCoverImg.performClick();
        Intent pick = shadowOf(tree).getNextStartedActivityForResult().intent;
        CoverMainActivity covers = open(pick);
        ((RecyclerView) covers.findViewById(R.id.cover_bannerlist)).findViewWithTag(0).performClick();
        answer(tree, pick, covers);
        waitFor(() -> create.path != null);
        create.mSendTx.performClick();
        JsonObject play = edit(created()).getAsJsonObject("play");
        assertEquals(2, play.get("play_type").getAsInt());
        assertNotNull(play.get("play_cover").getAsString());
    }

    @Test
    public void recordsANodeVideo() throws Exception {
        RecordTreeActity tree = newPlay("普通剧本", 0);
        tree.findViewById(R.id.root_layout).performClick();
        View config = fragment(tree, "mdf").getView();
        config.findViewById(R.id.record_main_config_video_add_plot).performClick();
        ViewGroup rows = config.findViewById(R.id.record_main_config_video_list_ll);
        ((EditText) rows.getChildAt(0).findViewById(R.id.case_item_tips_et)).setText("向左走");
        config.findViewById(R.id.record_main_config_video_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup lines = tree.findViewById(R.id.tree_layout);
        System.out.println("lines " + lines.getChildCount());
        View root = ((ViewGroup) lines.getChildAt(0).findViewById(R.id.item_h_group)).getChildAt(0);
        root.findViewById(R.id.item_video).performClick();
        RecyclerView menu = fragment(tree, "rdf").getView().findViewById(R.id.activity_record_selector_dialog_main_menu);
        System.out.println("menu " + menu.getChildCount());
        menu.getChildAt(0).performClick();
        Intent rec = shadowOf(tree).getNextStartedActivityForResult().intent;
        Activity recorder = open(rec);
        decodable(shadowOf(recorder).getResultIntent().getStringExtra("output_path"));
        answer(tree, rec, recorder);
        final com.android.ratelvideo.http.entity.PlayPlotEntity plot = RecordManager.getInstance().getRootNode().getmPlot();
        waitFor(() -> plot.getVideo() != null);
        System.out.println("video " + plot.getVideo().getVideo_id());
    }

    /** Lets the media framework read the clip the recorder stand-in wrote: 2 s at 320x240. */
    private static void decodable(String clip) {
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Opens the editor from the create screen's button, as the "+" of the main screen leads there. */
    private RecordTreeActity newTree() throws Exception {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        byText(create.getWindow().getDecorView(), "创建新剧本").performClick();
        return open(waitForStarted(create));
    }

    /** A new play made through the create dialog with the template at that index. */
    private RecordTreeActity newPlay(String title, int template) throws Exception {
        RecordTreeActity tree = newTree();
        CreateDialogConfigFragment create = fragment(tree, "cdf");
        create.mTitleEt.setText(title);
        create.record_template.getChildAt(template).performClick();
        create.mSendTx.performClick();
        created();
        return tree;
    }

    private static int created() throws Exception {
        waitFor(() -> RecordManager.getInstance().getmPlayEntity() != null);
        return RecordManager.getInstance().getmPlayEntity().getPlay_id();
    }

    private JsonObject edit(int playId) throws Exception {
        return call("GET", "api/play/" + playId + "/edit", me.getAccess_token()).getAsJsonObject("data");
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T fragment(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    private static void answer(Activity from, Intent started, Activity to) {
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
