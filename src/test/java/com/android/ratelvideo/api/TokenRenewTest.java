package com.android.ratelvideo.api;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.login.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class TokenRenewTest extends JobSupport {

    @Test
    public void anExpiredTokenLogsInAgainAndRepeatsTheGet() throws Exception {
        LoginResult login = loggedIn();
        LocalServers.workOrder.expireToken(login.getAccess_token());
        UserInfoActivity center = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = center.findViewById(R.id.name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals(login.getUserName(), name.getText().toString());
    }
}
