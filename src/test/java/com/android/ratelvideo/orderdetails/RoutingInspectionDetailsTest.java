/*
 * Drives a routing inspection order from the worker's order list into its details screen.
 * Submitting before signing in is refused with a toast, and signing in with no known location
 * shows an error dialog. Once a last known location is set, the sign-in succeeds, the sign button
 * turns gray, and submitting finishes the screen.
 */
package com.android.ratelvideo.orderdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.orderdetails.activity.RoutingInspectionDetailsActivity;
import com.android.ratelvideo.orderlist.OrderSupport;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoutingInspectionDetailsTest extends OrderSupport {

    @Test
    public void workerSignsInWhereHeIsAndSubmitsTheInspection() throws Exception {
        loggedIn();
        OrderListActivity list = openList(false, R.id.routing_inspection_order);
        row((ListView) list.findViewById(R.id.swipe_target), "XJ0001").performClick();
        final RoutingInspectionDetailsActivity details = open(waitForStarted(list));
        waitForText(details.findViewById(android.R.id.content), "城东加油站");

        details.findViewById(R.id.submit_btn).performClick();
        waitForToast("请先签到");
        // without a known location the sign-in fails
        details.findViewById(R.id.sign_btn).performClick();
        // The dialog appears only after the click is handled, so the test polls until a latest
        // dialog exists and is showing before it reads the title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("定位失败", title(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        locatedAt(30.27, 120.15);
        details.findViewById(R.id.sign_btn).performClick();
        // The sign button's text taking the gray color resource is the signal that sign-in
        // finished. The expected color is read from the activity so the comparison uses the same
        // resolved value.
        final int signed = details.getColor(R.color.bg_gray);
        waitFor(() -> ((TextView) details.findViewById(R.id.sign_btn)).getCurrentTextColor() == signed);
        assertEquals("签到成功", title(ShadowDialog.getLatestDialog()));

        details.findViewById(R.id.submit_btn).performClick();
        waitForToast("提交成功");
        assertTrue(details.isFinishing());
    }

    /**
     * Reads the text of the dialog's tv_title_dialog view. It throws a NullPointerException if the
     * dialog's layout has no view with that id.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title_dialog)).getText().toString();
    }
}
