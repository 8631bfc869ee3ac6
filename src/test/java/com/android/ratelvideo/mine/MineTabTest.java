package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.message.activity.FensiActivity;
import com.android.ratelvideo.mine.activity.AccountActivity;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.android.ratelvideo.mine.activity.NewGPActivity;
import com.android.ratelvideo.mine.activity.SettingActivity;
import com.android.ratelvideo.mine.activity.UserInfoActivity;
import com.android.ratelvideo.record.activity.RecordTreeActity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineSupport {

    @Test
    public void tabsListPublishedDraftsAndFavouritesPaged() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        for (int i = 0; i < 10; i++) call("POST", "api/play/likes", other.getAccess_token(), "play_id", "" + play(me.getAccess_token(), "公开" + i, 3, 0));
        play(me.getAccess_token(), "草稿", 0, 0);
        int liked = play(other.getAccess_token(), "别人的", 3, 0);
        call("POST", "api/play/collect", me.getAccess_token(), "play_id", "" + liked);
        play(me.getAccess_token(), "公开10", 3, 0);
        call("POST", "api/user/follow", me.getAccess_token(), "follow_user_id", "" + other.getUser_id());
        InfoFragment mine = mineTab();
        assertNotNull(find(mine.getView(), me.getName()));
        assertNotNull(find(mine.getView(), "ID " + me.getUser_id()));
        assertEquals("10,1,0", count(mine, "获赞") + "," + count(mine, "关注") + "," + count(mine, "粉丝"));
        assertNotNull(find(mine.getView(), "发布(11)"));
        assertNotNull(find(mine.getView(), "草稿(1)"));
        final GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter().getCount() == 10);
        ReflectionHelpers.callInstanceMethod(grid.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> grid.getAdapter().getCount() == 11);
        click(mine.getView(), "草稿(1)");
        waitFor(() -> grid.getAdapter().getCount() == 1 && "草稿".equals(((PlayEntity) grid.getAdapter().getItem(0)).getPlay_title()));
        click(mine.getView(), "收藏(1)");
        waitFor(() -> grid.getAdapter().getCount() == 1 && "别人的".equals(((PlayEntity) grid.getAdapter().getItem(0)).getPlay_title()));
    }

    @Test
    public void openingAPlayOrADraftStartsItsScreen() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        int source = play(other.getAccess_token(), "原作", 3, 0);
        int published = play(me.getAccess_token(), "公开", 3, 0), draft = play(me.getAccess_token(), "草稿", 0, 0);
        int copy = call("POST", "api/play/" + source + "/copy", me.getAccess_token()).getAsJsonObject("data")
                .getAsJsonObject("play").get("play_id").getAsInt();
        InfoFragment mine = mineTab();
        Activity main = mine.getActivity();
        final GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
        shows(grid, 1);
        click(grid.getChildAt(0));
        Intent intent = waitForStarted(main);
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(published, ((PlayEntity) intent.getSerializableExtra("plot")).getPlay_id());
        click(mine.getView(), "草稿(2)");
        shows(grid, 2);
        click(grid.getChildAt(0));
        intent = waitForStarted(main);
        assertEquals(NewGPActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(copy, intent.getIntExtra("pid", 0));
        assertTrue(intent.getBooleanExtra("gp", false));
        click(grid.getChildAt(1));
        intent = waitForStarted(main);
        assertEquals(RecordTreeActity.class.getName(), intent.getComponent().getClassName());
        assertEquals(draft, intent.getIntExtra("pid", 0));
    }

    @Test
    public void longPressDeletesADraft() throws Exception {
        LoginResult me = loggedIn();
        play(me.getAccess_token(), "草稿", 0, 0);
        InfoFragment mine = mineTab();
        click(mine.getView(), "草稿(1)");
        final GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
        shows(grid, 1);
        grid.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_commoncanceldialog).performClick();
        waitForToast("删除成功！");
        waitFor(() -> grid.getAdapter().getCount() == 0 && find(mine.getView(), "草稿(0)") != null);
        assertEquals(0, call("GET", "api/play/draft?is_publish=0&page=1&user_id=" + me.getUser_id(), me.getAccess_token())
                .getAsJsonArray("data").size());
    }

    @Test
    public void headerOpensFansFollowingsAccountSettingsAndProfileEditing() throws Exception {
        loggedIn();
        InfoFragment mine = mineTab();
        Activity main = mine.getActivity();
        click(mine.getView(), "粉丝");
        Intent intent = waitForStarted(main);
        assertEquals(FensiActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(!intent.getBooleanExtra("isFollow", false));
        click(mine.getView(), "关注");
        assertTrue(waitForStarted(main).getBooleanExtra("isFollow", false));
        click(mine.getView(), "账户");
        assertEquals(AccountActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        click(mine.getView(), "设置");
        assertEquals(SettingActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        click(mine.getView(), "编辑资料");
        assertEquals(UserInfoActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheProfileCard() throws Exception {
        loggedIn();
        InfoFragment mine = mineTab();
        click(mine.getView(), "分享");
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog dialog = ((DialogFragment) mine.getActivity().getSupportFragmentManager().findFragmentByTag("rdf")).getDialog();
        waitFor(() -> ((TextView) dialog.findViewById(R.id.share_image)).getCompoundDrawables()[3] != null);
        RecyclerView platforms = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        click(platforms.getChildAt(0), "微信");
        waitForToast("成功了");
    }

    /** The number shown above a header label. */
    private static String count(InfoFragment mine, String label) {
        return ((TextView) ((ViewGroup) find(mine.getView(), label).getParent()).getChildAt(0)).getText().toString();
    }
}
