/*
 * Checks how the app handles an access token that the work-order server has been told to expire.
 * With a stored password, the user center must still show the name and then the notice list.
 * Without a stored password, the app must drop the login and return to the login screen.
 */
package com.android.ratelvideo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.login.activity.LoginActivity;
import com.android.ratelvideo.login.activity.UserInfoActivity;
import com.android.ratelvideo.setting.activity.NoticeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class TokenRenewTest extends JobSupport {

    @Test
    public void anExpiredTokenLogsInAgainRepeatsTheGetAndLaterPostsCarryTheNewToken() throws Exception {
        LoginResult login = loggedIn();
        // Expired only after loggedIn has stored the login, so the user center's first request
        // carries that token.
        LocalServers.workOrder.expireToken(login.getAccess_token());
        UserInfoActivity center = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = center.findViewById(R.id.name);
        waitFor(() -> name.getText().length() > 0);
        // logIn stored the phone as the user name, so the name on screen must be the phone.
        assertEquals(login.getUserName(), name.getText().toString());

        center.findViewById(R.id.notice).performClick();
        // The notice list load is the later request, and it must succeed after the token was
        // renewed.
        NoticeListActivity notices = open(shadowOf(center).getNextStartedActivity());
        ListView rows = notices.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
    }

    @Test
    public void withoutAStoredPasswordAnExpiredTokenLeadsBackToLogin() throws Exception {
        LoginResult login = loggedIn();
        // The login is stored again without a password, so the app has nothing to log in again
        // with.
        login.setPassword(null);
        SPStorage.setLoginUser(login);
        LocalServers.workOrder.expireToken(login.getAccess_token());
        UserInfoActivity center = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The condition stores the started intent in next[0], because a lambda cannot assign a
        // local variable.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The saved login flag must also be cleared and the user center must be finishing.
        assertFalse(SPStorage.isLogin());
        assertTrue(center.isFinishing());
    }
}
