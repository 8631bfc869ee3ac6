/*
 * Exercises the app's start-up and exit paths under Robolectric: the splash screen chooses between
 * the login screen and the main screen from the stored login, a saved login is refreshed against
 * the local video server first, logging out from settings sends a later start back to login, and
 * the main screen finishes on a second back press. Each test builds real activities and reads the
 * intents they start through their shadows, while SPStorage holds the login state that is checked
 * before and after each step.
 */
package com.android.ratelvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.login.activity.LoginActivity;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.login.activity.SplashActivity;
import com.android.ratelvideo.mine.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobSupport {
    @Test
    public void withoutSavedLoginTheSplashOpensLogin() throws Exception {
        // No test user is created here, so the stored login is empty. The login intent must
        // already be recorded when setup returns, because it is read at once without waiting.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLoginRefreshesItsTokensAndOpensTheFourTabs() throws Exception {
        LoginResult login = loggedIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a stored login the splash only moves on after its token refresh completes, so the
        // intent is awaited rather than read at once, and open builds the main screen from it.
        MainActivity main = open(waitForStarted(splash));
        assertTrue(splash.isFinishing());
        LoginResult saved = SPStorage.getLoginUser();
        // A successful refresh must replace the stored refresh token. The new access token must
        // still resolve on the video server to the same user name.
        assertNotEquals(login.getRefresh_token(), saved.getRefresh_token());
        assertEquals(login.getName(), LocalServers.video.userNameForToken(saved.getAccess_token()));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aRefusedOrUnansweredRefreshOpensLogin() throws Exception {
        LoginResult login = loggedIn();
        // A refresh token the server cannot recognise makes the refresh fail with an answer. The
        // splash still goes to login, but the stored user is kept, as the later not-null check
        // requires.
        login.setRefresh_token("stale");
        SPStorage.setLoginUser(login);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(SPStorage.getLoginUser());

        // The API base URL is read from this system property. Repointing it at a local port with
        // nothing listening turns the refresh into one that gets no answer, and the finally block
        // restores the old value so later tests still reach the server.
        String api = System.getProperty("ratelvideo.api.url");
        System.setProperty("ratelvideo.api.url", "http://127.0.0.1:1/");
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        } finally {
            System.setProperty("ratelvideo.api.url", api);
        }
        assertTrue(splash.isFinishing());
        // Unlike the refused refresh above, an unanswered refresh leaves no stored login behind.
        assertNull(SPStorage.getLoginUser());
    }

    @Test
    public void logOutFromSettingsThenAStartOpensLogin() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout row is found by its visible text. It opens a confirmation dialog, and the
        // logout only happens once that dialog's confirm button is clicked.
        withText(settings.getWindow().getDecorView(), "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_commoncanceldialog).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out must finish both the settings screen and the main screen that was started
        // earlier, so that neither remains behind the login screen.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertFalse(SPStorage.isLogin());
        assertNull(SPStorage.getLoginUser());

        // After logout a fresh splash has no stored login, so, as in the first test, it starts
        // login immediately.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doubleBackOnMainExits() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same ACTION_DOWN event is sent twice in a row. The first press only shows the hint
        // toast and keeps the screen, and the second press within the same instant finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }

    /**
     * Depth-first, pre-order search that returns the first view whose text equals the given text
     * exactly, or null. The loop condition re-checks for ViewGroup, so a leaf view skips the loop.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
