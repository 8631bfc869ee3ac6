/*
 * Drives one end-to-end path through the repair screens under Robolectric: an inspector signs in
 * at a routing-inspection order, creates a repair order from it, adds one fault item through a
 * chain of picker screens, and submits. Each child screen is built from the intent its parent
 * started for a result. The child's result code and intent are then handed back with
 * receiveResult, so the parent reacts as after a real return. Each receiveResult has to come after
 * the child's commit or submit click, because that click is what sets the result read from the
 * child's shadow.
 */
package com.android.ratelvideo.orderadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.orderadd.activity.AddDeviceSparePartsActivity;
import com.android.ratelvideo.orderadd.activity.AddOrderActivity;
import com.android.ratelvideo.orderadd.activity.AddRepairActivity;
import com.android.ratelvideo.orderadd.activity.DeviceListActivity;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderdetails.activity.RoutingInspectionDetailsActivity;
import com.android.ratelvideo.orderlist.OrderSupport;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddOrderTest extends OrderSupport {
    /**
     * Same shape as getDeviceNameDesc in OrderAddTest: name, vendor, serial and type id joined by
     * hyphens. The first segment is the devName asserted on the returned RepairVo.
     */
    private static final String DEVICE = "2号加油机-恒通设备-SN1002-T01";

    @Test
    public void inspectorReportsARepairOrderWithAFaultItem() throws Exception {
        loggedIn();
        // The location is set before the sign button is pressed further down.
        locatedAt(30.2, 120.2);
        OrderListActivity list = openList(false, R.id.routing_inspection_order);
        row((ListView) list.findViewById(R.id.swipe_target), "XJ0002").performClick();
        final RoutingInspectionDetailsActivity inspection = open(waitForStarted(list));
        waitForText(inspection.findViewById(android.R.id.content), "滨江加油站");
        inspection.findViewById(R.id.sign_btn).performClick();
        // Signing is confirmed by the sign button's text turning bg_gray, with the colour read
        // from resources rather than hard-coded.
        final int signed = inspection.getColor(R.color.bg_gray);
        waitFor(() -> ((TextView) inspection.findViewById(R.id.sign_btn)).getCurrentTextColor() == signed);
        // The create button is pressed only after the sign-in has shown on screen.
        inspection.findViewById(R.id.create_btn).performClick();

        AddOrderActivity order = open(waitForStarted(inspection));
        View form = order.findViewById(android.R.id.content);
        waitForText(form, "工单基本信息");
        waitForText(form, "滨江加油站");
        order.findViewById(R.id.order_type_btn).performClick();
        pick("紧急工单");
        // Submitting with no repair item is refused with this toast, and the same order screen is
        // reused afterwards.
        order.findViewById(R.id.submit_btn).performClick();
        waitForToast("请新增报修问题");

        order.findViewById(R.id.add_btn).performClick();
        // The request intent is kept so the finished item's result can be delivered against it
        // later.
        ShadowActivity.IntentForResult addItem = shadowOf(order).getNextStartedActivityForResult();
        AddRepairActivity item = open(addItem.intent);
        item.findViewById(R.id.fault_type_btn).performClick();
        pick("设备故障");
        item.findViewById(R.id.device_type_btn).performClick();
        pick("加油机");

        item.findViewById(R.id.device_name_btn).performClick();
        ShadowActivity.IntentForResult chooseDevice = shadowOf(item).getNextStartedActivityForResult();
        final DeviceListActivity devices = open(chooseDevice.intent);
        // Rows exist only after a layout pass, so each wait attempt lays the screen out before
        // searching the RecyclerView.
        waitFor(() -> {
            layout(devices);
            return withText(devices.findViewById(R.id.recycler_view), DEVICE) != null;
        });
        ((View) withText(devices.findViewById(R.id.recycler_view), DEVICE).getParent()).performClick();
        devices.findViewById(R.id.commit_btn).performClick();
        // Hands the chosen device back to the item screen, which then shows DEVICE itself.
        shadowOf(item).receiveResult(chooseDevice.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        assertNotNull(withText(item.findViewById(android.R.id.content), DEVICE));

        item.findViewById(R.id.fault_part_btn).performClick();
        pick("油枪");
        // Choosing a part fills this list with suggested descriptions. Tapping one copies its text
        // into fault_desc.
        final RecyclerView descs = (RecyclerView) item.findViewById(R.id.fault_desc_list);
        waitFor(() -> {
            layout(item);
            return withText(descs, "油枪漏油") != null;
        });
        withText(descs, "油枪漏油").performClick();
        assertEquals("油枪漏油", ((EditText) item.findViewById(R.id.fault_desc)).getText().toString());

        item.findViewById(R.id.add_spare_parts_btn).performClick();
        ShadowActivity.IntentForResult chooseParts = shadowOf(item).getNextStartedActivityForResult();
        AddDeviceSparePartsActivity parts = open(chooseParts.intent);
        View partsForm = parts.findViewById(android.R.id.content);
        waitForText(partsForm, "油枪 A-11");
        // Quantity 2 for the spare part offered as "油枪 A-11".
        find(partsForm, EditText.class).setText("2");
        withText(partsForm, "确定").performClick();
        shadowOf(item).receiveResult(chooseParts.intent, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());

        // This toggle is what makes ownRepair come back as 1 below.
        item.findViewById(R.id.own_repair).performClick();
        item.findViewById(R.id.submit_btn).performClick();
        assertTrue(item.isFinishing());
        Intent result = shadowOf(item).getResultIntent();
        // The submitted item travels in the result under the "RepairVo" key.
        RepairVo fault = (RepairVo) result.getSerializableExtra("RepairVo");
        assertEquals("2号加油机", fault.devName);
        assertEquals(1, fault.ownRepair);
        shadowOf(order).receiveResult(addItem.intent, shadowOf(item).getResultCode(), result);

        // With one item received, the same submit that failed earlier now succeeds and closes the
        // order screen.
        order.findViewById(R.id.submit_btn).performClick();
        waitForToast("报修工单提交成功");
        assertTrue(order.isFinishing());
    }
}
