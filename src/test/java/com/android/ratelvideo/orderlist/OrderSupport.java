package com.android.ratelvideo.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.login.activity.UserInfoActivity;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;

import org.robolectric.Robolectric;

/**
 * What the work-order tests share: users of data.json, the lists the user center opens, and
 * finding the views a user would tap.
 */
public abstract class OrderSupport extends JobSupport {
    public static final String MANAGER = "13800000001";

    /** Logs a user of data.json in, registering the phone through the video API first. */
    protected static void logInAs(String phone) throws Exception {
        register(phone, "abc123");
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
        final View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (withText(row, text) != null) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void waitForText(final View root, final String text) throws Exception {
        waitFor(() -> withText(root, text) != null);
    }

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

    /** Lays the screen out, so that recycler views make their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
