package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
    public void headerCountsAndTheThreeTabsPaged() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        for (int i = 0; i < 11; i++) call("POST", "api/play/likes", other.getAccess_token(), "play_id", "" + play(me.getAccess_token(), "公开" + i, 3, 0));
        play(me.getAccess_token(), "草稿", 0, 0);
        call("POST", "api/play/collect", me.getAccess_token(), "play_id", "" + play(other.getAccess_token(), "别人的", 3, 0));
        call("POST", "api/user/follow", me.getAccess_token(), "follow_user_id", "" + other.getUser_id());
        InfoFragment mine = mineTab();
        View root = mine.getView();
        assertNotNull(find(root, me.getName()));
        assertNotNull(find(root, "ID " + me.getUser_id()));
        assertEquals("11,1,0", count(root, "获赞") + "," + count(root, "关注") + "," + count(root, "粉丝"));
        GridView grid = (GridView) root.findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter().getCount() == 10);
        ReflectionHelpers.callInstanceMethod(grid.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> grid.getAdapter().getCount() == 11);
        click(root, "草稿(1)");
        waitFor(() -> grid.getAdapter().getCount() == 1 && "草稿".equals(((PlayEntity) grid.getAdapter().getItem(0)).getPlay_title()));
        click(root, "收藏(1)");
        waitFor(() -> grid.getAdapter().getCount() == 1 && "别人的".equals(((PlayEntity) grid.getAdapter().getItem(0)).getPlay_title()));
        assertNotNull(find(root, "发布(11)"));
    }

    @Test
    public void openingAPlayOrADraftStartsItsScreen() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        int source = play(other.getAccess_token(), "原作", 3, 0);
        int published = play(me.getAccess_token(), "公开", 3, 0), draft = play(me.getAccess_token(), "草稿", 0, 0);
        int copy = call("POST", "api/play/" + source + "/copy", me.getAccess_token()).getAsJsonObject("data")
                .getAsJsonObject("play").get("play_id").getAsInt();
        InfoFragment mine = mineTab();
        GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
        shows(grid, 1);
        click(grid.getChildAt(0));
        assertEquals(published, ((PlayEntity) started(mine, VideoPlayActivity.class).getSerializableExtra("plot")).getPlay_id());
        click(mine.getView(), "草稿(2)");
        shows(grid, 2);
        click(grid.getChildAt(0));
        Intent intent = started(mine, NewGPActivity.class);
        assertEquals(copy + ",true", intent.getIntExtra("pid", 0) + "," + intent.getBooleanExtra("gp", false));
        click(grid.getChildAt(1));
        assertEquals(draft, started(mine, RecordTreeActity.class).getIntExtra("pid", 0));
    }

    @Test
    public void longPressDeletesADraft() throws Exception {
        LoginResult me = loggedIn();
        play(me.getAccess_token(), "草稿", 0, 0);
        InfoFragment mine = mineTab();
        click(mine.getView(), "草稿(1)");
        GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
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
        String[] entries = {"粉丝", "关注", "账户", "设置", "编辑资料"};
        Class<?>[] screens = {FensiActivity.class, FensiActivity.class, AccountActivity.class, SettingActivity.class, UserInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(mine.getView(), entries[i]);
            assertEquals(i == 1, started(mine, screens[i]).getBooleanExtra("isFollow", false));
        }
    }

    @Test
    public void shareSendsTheProfileCard() throws Exception {
        loggedIn();
        InfoFragment mine = mineTab();
        click(mine.getView(), "分享");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) mine.getActivity().getSupportFragmentManager().findFragmentByTag("rdf")).getDialog();
        waitFor(() -> ((TextView) dialog.findViewById(R.id.share_image)).getCompoundDrawables()[3] != null);
        click(((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(0), "微信");
        waitForToast("成功了");
    }

    private static Intent started(InfoFragment mine, Class<?> screen) throws Exception {
        Intent intent = waitForStarted(mine.getActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The number shown above a header label. */
    private static String count(View root, String label) {
        return ((TextView) ((ViewGroup) find(root, label).getParent()).getChildAt(0)).getText().toString();
    }
}
