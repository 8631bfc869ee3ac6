/*
 * Checks three settings screens under Robolectric: the paged notice list and a notice's details,
 * the notification switches kept in SPStorage, and the password change form. JobSupport helpers
 * log in, poll with waitFor and waitForToast, open started activities and call the server
 * directly.
 */
package com.android.ratelvideo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.setting.activity.NoticeDetailsActivity;
import com.android.ratelvideo.setting.activity.NoticeListActivity;
import com.android.ratelvideo.setting.activity.NoticeSettingActivity;
import com.android.ratelvideo.setting.activity.PwSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends JobSupport {

    @Test
    public void noticesArePagedAndATapShowsThatNotice() throws Exception {
        loggedIn();
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.swipe_target);
        // The first page fills ten rows; onLoadMore must bring the total to twelve.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        list.onLoadMore();
        waitFor(() -> rows.getAdapter().getCount() == 12);

        // The row is taken straight from the adapter, and findText searches its whole view tree
        // for the title.
        View first = rows.getAdapter().getView(0, null, rows);
        assertNotNull(findText(first, "五月安全检查安排"));
        rows.performItemClick(first, 0, 0);
        // The item click starts the details activity, which open builds from the next started
        // intent.
        NoticeDetailsActivity details = open(shadowOf(list).getNextStartedActivity());
        assertEquals("五月安全检查安排", ((TextView) details.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("本月15日前完成各站消防器材检查。", ((TextView) details.findViewById(R.id.content)).getText().toString());
        assertEquals("2024-05-12 09:00", ((TextView) details.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void noticeSwitchesAreKeptAndReadBack() throws Exception {
        NoticeSettingActivity screen = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        screen.findViewById(R.id.notice_btn).performClick();
        screen.findViewById(R.id.vibrator).performClick();
        screen.findViewById(R.id.audio).performClick();
        // One click on each switch must leave all three stored values false.
        assertFalse(SPStorage.getNotice() || SPStorage.getVibrator() || SPStorage.getAudio());

        // A new screen reads the stored values back, so one more click turns on only the vibrator
        // and leaves the other two false.
        NoticeSettingActivity again = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        again.findViewById(R.id.vibrator).performClick();
        assertTrue(SPStorage.getVibrator());
        assertFalse(SPStorage.getNotice() || SPStorage.getAudio());
    }

    @Test
    public void passwordChangeChecksTheFieldsAndNeedsANewLogin() throws Exception {
        LoginResult login = loggedIn();
        PwSetActivity screen = Robolectric.buildActivity(PwSetActivity.class).setup().get();
        View submit = screen.findViewById(R.id.layout_btn);
        // An empty form is refused first with the missing-old-password toast.
        submit.performClick();
        waitForToast("请输入旧密码");

        ((EditText) screen.findViewById(R.id.old_pw_edit)).setText("abc123");
        ((EditText) screen.findViewById(R.id.new_pw_edit)).setText("xyz789");
        ((EditText) screen.findViewById(R.id.new_pw_again_edit)).setText("xyz788");
        submit.performClick();
        waitForToast("两次输入密码不一致");

        ((EditText) screen.findViewById(R.id.new_pw_again_edit)).setText("xyz789");
        ((EditText) screen.findViewById(R.id.old_pw_edit)).setText("abc124");
        submit.performClick();
        waitForToast("原密码错误");
        ((EditText) screen.findViewById(R.id.old_pw_edit)).setText("abc123");
        submit.performClick();
        waitForToast("密码修改成功");
        // Success finishes the screen and logs out; the old password then fails at api/login and
        // the new one logs in.
        assertTrue(screen.isFinishing());
        assertFalse(SPStorage.isLogin());
        assertNotEquals(200, call("POST", "api/login", null, "phone", login.getUserName(), "password", "abc123").get("code").getAsInt());
        assertNotNull(logIn(login.getUserName(), "xyz789").getAccess_token());
    }

    /**
     * Depth-first search returning the first TextView whose text equals text exactly, or null if
     * none in the tree matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
