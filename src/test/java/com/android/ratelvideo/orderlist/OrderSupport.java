/*
 * Shared helpers for the work-order tests, built on JobSupport. Log-in goes through the video API
 * and registers the phone first when the login answer carries no data. Order lists are reached by
 * building the user center with an isManager extra and clicking one of its buttons. Views are
 * found by walking the view tree depth-first for an exact text or a class. List rows are built
 * straight from the adapter rather than read from the screen. Repair orders are made by fetching a
 * base form from the work-order server, filling in a type and one fault, and posting it back.
 */
package com.android.ratelvideo.orderlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.login.activity.UserInfoActivity;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the work-order tests share: users of data.json, the lists the user center opens, and
 * finding the views a user would tap.
 */
public abstract class OrderSupport extends JobSupport {
    public static final String MANAGER = "13800000001";

    /** Logs a user of data.json in, registering the phone through the video API the first time. */
    protected static void logInAs(String phone) throws Exception {
        // A login answer that is null, has no data field, or has JSON null data means the phone is
        // unknown, so it is registered before the real logIn.
        JsonObject login = call("POST", "api/login", null, "phone", phone, "password", "abc123");
        if (login == null || !login.has("data") || login.get("data").isJsonNull()) {
            register(phone, "abc123");
        }
        logIn(phone, "abc123");
    }

    /** Opens the user center and taps one of its order buttons. */
    protected static OrderListActivity openList(boolean isManager, int button) throws Exception {
        UserInfoActivity center = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("isManager", isManager)).setup().get();
        center.findViewById(button).performClick();
        return open(waitForStarted(center));
    }

    /** The list row, as the list's adapter makes it, that shows the text. */
    protected static View row(final ListView list, final String text) throws Exception {
        // The adapter may still be empty while the list loads, so this polls until some row shows
        // the text. The view returned is built by getView with no view to recycle.
        waitFor(() -> position(list, text) >= 0);
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /**
     * Builds each row in turn and returns the first index whose row holds a TextView with exactly
     * that text, or -1 if none does.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, list), text) != null) return i;
        }
        return -1;
    }

    protected static void waitForText(final View root, final String text) throws Exception {
        waitFor(() -> withText(root, text) != null);
    }

    /**
     * Depth-first search, the root included, for a TextView whose whole text equals the given
     * text. Partial matches do not count, and the first match in child order wins. It returns null
     * when nothing matches, and text must not be null.
     */
    protected static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Android's last known location, which the location stand-in reports. */
    protected static void locatedAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the location is set, so any code that checks
        // fine-location permission finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Picks an option of the list popup on show. */
    protected static void pick(final String option) throws Exception {
        // The one-element array lets the lambda hand out the list it found, because a lambda may
        // only capture effectively final locals.
        final ListView[] options = new ListView[1];
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // A popup that is absent or not showing counts as not ready yet. The wait also
            // requires the option to appear in the list, not just the list to exist.
            options[0] = popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(R.id.address_list);
            return options[0] != null && position(options[0], option) >= 0;
        });
        // The option's index is looked up again after the wait and is used as the click position.
        options[0].performItemClick(null, position(options[0], option), 0);
    }

    /** Lays the screen out, so that recycler views make their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080x1920 specs give the window a concrete size. Views need that before layout can
        // place their children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * A new repair order of station S01, made through the work-order API (its fault goes to the
     * station's worker); returns its number.
     */
    protected static String addOrderThroughTheApi(String formType) throws Exception {
        String token = SPStorage.getToken();
        // The base form is fetched with a GET (a null body), and its data object is reused as the
        // request's reqVo. A null data object would throw at addProperty.
        JsonObject base = workOrder("/repa/findBase?token=" + token, null);
        base.addProperty("formType", formType);
        JsonObject fault = new JsonObject();
        fault.addProperty("gzType", "1");
        fault.addProperty("devName", "3号加油机");
        fault.addProperty("gzDetail", "屏幕不亮");
        JsonArray faults = new JsonArray();
        faults.add(fault);
        JsonObject order = new JsonObject();
        order.addProperty("token", token);
        order.add("reqVo", base);
        order.add("gzList", faults);
        workOrder("/repa/addRepa", order.toString());
        // The returned number is read from the base fetched before posting, not from the add
        // reply.
        return base.get("repFormId").getAsString();
    }

    private static JsonObject workOrder(String path, String json) throws Exception {
        // A null json makes the request a GET; otherwise the body is posted as application/json.
        Request.Builder request = new Request.Builder().url(LocalServers.workOrder.url() + path);
        if (json != null) request.post(RequestBody.create(MediaType.parse("application/json"), json));
        // try-with-resources closes the response, which releases its body even when the assertion
        // below fails.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            // Every work-order call must answer code 1. The whole answer is the assertion message,
            // so a failure shows what the server sent.
            assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
            // Data that is not a JSON object, such as JSON null or a string, gives null. An answer
            // with no data field at all throws here.
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        }
    }
}
