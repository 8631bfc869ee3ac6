package com.android.ratelvideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.entity.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What the job tests share: the local servers, users made through the API, and waiting for the
 * app's asynchronous calls, which deliver on the main looper.
 */
public abstract class JobSupport {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Before
    public void startServers() throws Exception {
        LocalServers.start();
    }

    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Registers a user through the API, with the code the SMS stand-in kept. */
    protected static void register(String phone, String password) throws Exception {
        call("POST", "api/send_register_sms", null, "phone", phone, "type", "0");
        String code = LocalServers.video.lastSmsCode(phone);
        call("POST", "api/register", null, "phone", phone, "code", code, "password", password, "password_confirmation", password);
    }

    /** Registers and logs a new user in through the API, storing the login as the app does. */
    protected static LoginResult loggedIn() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        return logIn(phone, "abc123");
    }

    protected static LoginResult logIn(String phone, String password) throws Exception {
        JsonObject result = call("POST", "api/login", null, "phone", phone, "password", password);
        LoginResult login = new Gson().fromJson(result.get("data"), LoginResult.class);
        login.setUserName(phone);
        login.setPassword(password);
        SPStorage.setLoginUser(login);
        SPStorage.setLogin(true);
        return login;
    }

    /** Calls the video API as a given user (token may be null); form fields come in pairs. */
    protected static JsonObject call(String method, String path, String token, String... fields) throws Exception {
        Request.Builder request = new Request.Builder().url(LocalServers.video.url() + path);
        if (token != null) request.header("Authorization", "Bearer " + token);
        if (!method.equals("GET")) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
            RequestBody body = form.build();
            request.method(method, body);
        }
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent waitForStarted(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                // A runtime permission request goes to the system's dialog, not to a screen of the app.
                if (started[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction())) {
                    started[0] = null;
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
