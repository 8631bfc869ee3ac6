package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.mine.activity.InfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineSupport {

    @Test
    public void tabsListPublishedDraftsAndFavouritesPaged() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        for (int i = 0; i < 11; i++) play(me.getAccess_token(), "公开" + i, 3, 0);
        play(me.getAccess_token(), "草稿", 0, 0);
        int liked = play(other.getAccess_token(), "别人的", 3, 0);
        call("POST", "api/play/collect", me.getAccess_token(), "play_id", "" + liked);
        
        InfoFragment mine = mineTab();
        assertNotNull(find(mine.getView(), "ID " + me.getUser_id()));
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
}
