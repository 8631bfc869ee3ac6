/*
 * Runs the login, register, forgotten-password and third-party flows on the real screens against
 * the local servers. Screens are driven by typing into EditTexts and clicking, and outcomes are
 * read from toasts and started intents. SMS codes come from what the local video server recorded
 * for each phone.
 */
package com.android.ratelvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.login.activity.ForgotPasswordActivity;
import com.android.ratelvideo.login.activity.LoginActivity;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.login.activity.RegisteredActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobSupport {
    @Before
    public void grantStorage() {
        // Granted before every test in this class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A user registered through the API logs in on screen; the stored login must then authorize a
     * user-info call made through the app's own API client.
     */
    @Test
    public void logInWithPhoneAndPasswordAuthorizesLaterCalls() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        LoginActivity login = logInOnScreen(phone, "abc123");
        assertStarted(MainActivity.class, login);
        assertTrue(login.isFinishing());
        assertEquals(phone, SPStorage.getLoginUser().getUserName());
        // The expected name is 用户 plus the phone's last four digits: for 13900012345, substring(7)
        // gives 2345.
        String name = Api.getMiHuanService(login).getUserInfo(0).execute().body().getData().getName();
        assertEquals("用户" + phone.substring(7), name);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndBadPhonesAreRefused() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        LoginActivity login = logInOnScreen(phone, "abc999");
        waitForToast("手机号或密码错误");

        // Each toast is checked right after the click, with no waiting: an empty phone, then a
        // ten-digit one.
        String[][] refused = {{"", "请输入手机号码"}, {"1391234567", "请输入11位数字手机号码"}};
        for (String[] phoneAndMessage : refused) {
            type(login, R.id.phone, phoneAndMessage[0]);
            login.findViewById(R.id.login_btn).performClick();
            assertEquals(phoneAndMessage[1], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was started by any of the attempts.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = newPhone();
        RegisteredActivity screen = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        // Asks for a code first; fill then types the code the server recorded for this phone.
        askCode(screen, phone, "发送验证码成功");
        // A password of digits only, which is refused with the toast that states the password
        // rule.
        fill(screen, phone, "123456");
        assertEquals("请输入密码6-8位数字字母组合", ShadowToast.getTextOfLatestToast());
        fill(screen, phone, "abc123");
        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        assertStarted(MainActivity.class, logInOnScreen(phone, "abc123"));
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        askCode(screen, phone, "发送验证码成功");
        fill(screen, phone, "xyz789");
        waitForToast("找回密码成功");
        assertTrue(screen.isFinishing());
        // After the reset, the old password must fail and the new one must log in.
        logInOnScreen(phone, "abc123");
        waitForToast("手机号或密码错误");
        assertStarted(MainActivity.class, logInOnScreen(phone, "xyz789"));
    }

    @Test
    public void thirdPartyLoginOpensMain() throws Exception {
        // Each button must log in as a user whose name starts with the matching label, and the
        // server must map the stored token to that same name.
        int[] buttons = {R.id.weixin, R.id.qq, R.id.weibo};
        String[] names = {"微信用户", "QQ用户", "微博用户"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh LoginActivity for each button, because each one finishes after logging in.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(buttons[i]).performClick();
            assertStarted(MainActivity.class, login);
            assertTrue(login.isFinishing());
            assertTrue(SPStorage.getLoginUser().getName().startsWith(names[i]));
            assertEquals(SPStorage.getLoginUser().getName(), LocalServers.video.userNameForToken(SPStorage.getToken()));
        }
    }

    private static LoginActivity logInOnScreen(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.pw, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    private static void askCode(Activity screen, String phone, String toast) throws Exception {
        type(screen, R.id.phone, phone);
        screen.findViewById(R.id.sms_btn).performClick();
        waitForToast(toast);
    }

    private static void fill(Activity screen, String phone, String password) {
        // The code the local server last recorded for this phone.
        type(screen, R.id.sms, LocalServers.video.lastSmsCode(phone));
        type(screen, R.id.pw, password);
        // The same password in both fields, so a refusal can only come from the password rule.
        type(screen, R.id.again_pw, password);
        screen.findViewById(R.id.login_btn).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void assertStarted(Class<? extends Activity> expected, Activity from) throws Exception {
        // Fails after about ten seconds when nothing is started; runtime permission requests are
        // skipped.
        Intent next = waitForStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
