/*
 * Opens the user-centre screen through the app's launcher entry and checks it against the
 * work-order server: the user name and six counters must match what the server reports for the
 * same token. The test then taps the notice, password, help and logout rows in turn, reading each
 * started intent from the activity's shadow. userOnServer asks the server directly over HTTP, so
 * the expected values never pass through the app's own code.
 */
package com.android.ratelvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.login.activity.LoginActivity;
import com.android.ratelvideo.login.activity.UserInfoActivity;
import com.android.ratelvideo.setting.activity.NoticeListActivity;
import com.android.ratelvideo.setting.activity.PwSetActivity;
import com.android.ratelvideo.setting.activity.WebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends JobSupport {

    @Test
    public void theLauncherEntryShowsTheUserAndOpensNoticesPasswordHelpAndLogsOut() throws Exception {
        LoginResult login = loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Limits the launcher query to this app's package, then gives the intent an explicit class
        // only for the entry whose label matches. If no label matches, the intent keeps no
        // component.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if ("工单".contentEquals(entry.loadLabel(app.getPackageManager()))) launcher.setClassName(app, entry.activityInfo.name);
        }
        UserInfoActivity center = open(launcher);
        TextView name = center.findViewById(R.id.name);
        // The name is filled in after a network load, so its text is polled until it equals the
        // logged-in user's name.
        waitFor(() -> login.getUserName().equals(name.getText().toString()));

        JsonObject user = userOnServer(login.getAccess_token());
        // The two arrays are parallel, so index i pairs a counter view with its JSON key. The key
        // is also the assertion message, so a failure names the counter that differs. Values are
        // compared as strings because the views show text.
        int[] ids = {R.id.inspUntreated, R.id.inspLag, R.id.inspAccep, R.id.repaNew, R.id.repaLag, R.id.repaAccep};
        String[] keys = {"inspUntreated", "inspLag", "inspAccep", "repaNew", "repaLag", "repaAccep"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], user.get(keys[i]).getAsString(), ((TextView) center.findViewById(ids[i])).getText().toString());
        }

        center.findViewById(R.id.notice).performClick();
        assertEquals(NoticeListActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        center.findViewById(R.id.setting).performClick();
        assertEquals(PwSetActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        center.findViewById(R.id.quick_get_start).performClick();
        Intent help = shadowOf(center).getNextStartedActivity();
        // The help row passes its page through the "url" extra. The web screen must load exactly
        // that URL, which the WebView shadow records as the last one loaded.
        WebActivity web = open(help);
        assertEquals(help.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        center.findViewById(R.id.logout).performClick();
        // Logout here needs no confirmation: a single click starts login, clears the stored login
        // state and finishes the user centre.
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPStorage.isLogin());
        assertTrue(center.isFinishing());
    }

    /** What the work-order server itself answers for this user. */
    private static JsonObject userOnServer(String token) throws Exception {
        // This endpoint takes the token as a query parameter rather than an Authorization header.
        Request request = new Request.Builder().url(LocalServers.workOrder.url() + "/bsuser/findUser?token=" + token).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the "data" member of the response envelope is returned. The try-with-resources
            // block closes the response after its body has been read.
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("data");
        }
    }
}
