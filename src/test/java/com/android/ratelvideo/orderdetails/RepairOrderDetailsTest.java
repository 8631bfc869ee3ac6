/*
 * Tests the repair-order details screen for a manager. Before each test a new order is created
 * through the API, a location is set and camera, audio and storage permissions are granted. The
 * signedIn helper signs in at the order's fault and reopens it, after which the edit area is
 * shown. One test then attaches a photo and finishes the repair; the other sends it back for
 * redispatch. openFault always reaches the fault through the order list, so every check sees the
 * screen as it loads from there.
 */
package com.android.ratelvideo.orderdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.CustomListView;
import com.android.ratelvideo.camera.IMRecorderVideoActivity;
import com.android.ratelvideo.orderdetails.activity.RepairOrderAllDetailsActivity;
import com.android.ratelvideo.orderdetails.activity.RepairOrderDetailsActivity;
import com.android.ratelvideo.orderlist.OrderSupport;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RepairOrderDetailsTest extends OrderSupport {
    /**
     * Id of the order made before each test, used by openFault to find its row.
     */
    private String formId;

    @Before
    public void newOrderAndLocation() throws Exception {
        logInAs(MANAGER);
        formId = addOrderThroughTheApi("2");
        locatedAt(30.27, 120.15);
        // Granted up front so that tapping the image tile can start the camera activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void signsInAddsAPhotoAndFinishesTheRepair() throws Exception {
        RepairOrderDetailsActivity details = signedIn();
        // Descends two single-child levels to the group of image tiles. The last tile is the one
        // whose click starts the camera activity, as the next lines check.
        ViewGroup images = (ViewGroup) ((ViewGroup) ((ViewGroup) details.findViewById(R.id.images)).getChildAt(0)).getChildAt(0);
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(IMRecorderVideoActivity.class.getName(), camera.getComponent().getClassName());
        // A few bytes are written to a file in the cache directory so the returned path points to
        // a file that exists.
        File photo = new File(details.getCacheDir(), "fault.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The path goes under "parcelable_select_camera" and the message type under "IM_img",
        // delivered against the camera's request intent.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent()
                .putExtra("parcelable_select_camera", photo.getPath()).putExtra("IM_message_type", "IM_img"));
        ((EditText) details.findViewById(R.id.overhaul_process)).setText("更换显示屏");
        details.findViewById(R.id.submit_btn).performClick();
        waitForToast("提交成功");
        assertTrue(details.isFinishing());

        // the finished repair is listed with the finished ones, read-only, with its record and photo
        RepairOrderAllDetailsActivity done = openFault(false);
        waitFor(() -> {
            layout(done);
            return withText(done.findViewById(R.id.records), "更换显示屏") != null;
        });
        assertEquals(View.VISIBLE, done.findViewById(R.id.records).findViewById(R.id.image_list).getVisibility());
    }

    @Test
    public void sendsASignedInRepairBackForRedispatch() throws Exception {
        RepairOrderDetailsActivity details = signedIn();
        ((EditText) details.findViewById(R.id.overhaul_process)).setText("缺少备件");
        // Sends the repair back for redispatch instead of submitting it, with the text entered
        // above.
        details.findViewById(R.id.reset_btn).performClick();
        waitForToast("重新申请派工提交成功");
        assertTrue(details.isFinishing());

        // Afterwards the order is in the manager's open list again: the sign button is back to
        // bg_white and the edit area is hidden, as before signing in.
        RepairOrderDetailsActivity again = openFault(true);
        waitForText(again.findViewById(android.R.id.content), "屏幕不亮");
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.bg_white),
                ((TextView) again.findViewById(R.id.sign_btn)).getCurrentTextColor());
        assertEquals(View.GONE, again.findViewById(R.id.edit_layout).getVisibility());
    }

    /**
     * Signs in at the fault of the new order (someone else's until then), and reopens it, now the
     * user's own repair.
     */
    private RepairOrderDetailsActivity signedIn() throws Exception {
        final RepairOrderDetailsActivity details = openFault(true);
        View screen = details.findViewById(android.R.id.content);
        waitForText(screen, "屏幕不亮");
        // Before signing in, the edit area is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.edit_layout).getVisibility());
        details.findViewById(R.id.sign_btn).performClick();
        final int signed = details.getColor(R.color.bg_gray);
        waitFor(() -> ((TextView) details.findViewById(R.id.sign_btn)).getCurrentTextColor() == signed);
        // This instance is closed so that the reopened screen loads the signed-in state from the
        // list.
        details.finish();

        RepairOrderDetailsActivity own = openFault(true);
        waitForText(own.findViewById(android.R.id.content), "屏幕不亮");
        assertEquals(View.VISIBLE, own.findViewById(R.id.edit_layout).getVisibility());
        return own;
    }

    /** Opens the new order's fault from the manager's open repair orders, or else from the finished ones. */
    private <T extends Activity> T openFault(boolean isManager) throws Exception {
        OrderListActivity list = openList(isManager, R.id.repair_order);
        ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        // Each order row holds a nested CustomListView, and its first item (position 0, id 0) is
        // the fault.
        find(row(rows, formId), CustomListView.class).performItemClick(null, 0, 0);
        // The started screen is returned as the caller's T. RepairOrderDetailsActivity and
        // RepairOrderAllDetailsActivity are both opened this way.
        return open(waitForStarted(list));
    }
}
