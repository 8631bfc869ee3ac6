/*
 * Tests the two picker screens used while filling in a repair item. Each screen is started
 * directly with Robolectric from an intent that carries the extras a caller would pass. The first
 * test lists the devices of type T01, adds a new device through AddDeviceActivity, feeds that
 * result back and returns the new row. The second walks the linked vendor, spare and spec
 * dropdowns of the spare-part screen and checks the part it returns. Private helpers tap popup
 * rows, find adapter rows by name, find buttons by label and collect views by class by walking the
 * view tree.
 */
package com.android.ratelvideo.orderadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.orderadd.activity.AddDeviceActivity;
import com.android.ratelvideo.orderadd.activity.AddDeviceSparePartsActivity;
import com.android.ratelvideo.orderadd.activity.DeviceListActivity;
import com.android.ratelvideo.orderadd.entity.DeviceInfo;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.widget.DeviceListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderAddTest extends JobSupport {

    @Test
    public void listsATypesDevicesAddsOneAndReturnsThePickedOne() throws Exception {
        loggedIn();
        // typeId decides which devices are listed, and the loop below checks that every loaded row
        // has that type.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putExtra("typeId", "T01").putExtra("staId", "S01");
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        DeviceListAdapter adapter = (DeviceListAdapter) rows.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        for (DeviceInfo device : adapter.getData()) assertEquals("T01", device.typeId);
        // Committing with no row ticked only shows the toast.
        list.findViewById(R.id.commit_btn).performClick();
        waitForToast("请勾选设备");

        list.findViewById(R.id.add_btn).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddDeviceActivity add = open(addIntent);
        TextView vendor = add.findViewById(R.id.equipment_vendors_btn);
        // Waiting for the vendor button to show the first vendor confirms the vendors have loaded.
        // pick(1) then selects the second row.
        waitFor(() -> "华东机电".equals(vendor.getText().toString()));
        vendor.performClick();
        pick(1);
        assertEquals("恒通设备", vendor.getText().toString());
        // indexOf returns the first row whose devName matches exactly, so this name has to differ
        // from the names already listed.
        String name = "加油机" + newPhone();
        List<EditText> fields = views(add.getWindow().getDecorView(), EditText.class);
        // Worked example: if newPhone() returned 11 characters, the name would be 14 long and the
        // serial "SN914". The same length feeds the expected description below.
        String[] values = {name, "SN9" + name.length(), "HT-8", "六枪"};
        // Values are assigned by position, relying on views returning EditTexts in tree order:
        // name, serial, model, then the fourth field.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        button(add, "确定").performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // No data intent is passed, so the new row has to come from the list reloading, which the
        // next wait checks for.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> indexOf(adapter, name) >= 0);
        rows.findViewHolderForAdapterPosition(indexOf(adapter, name)).itemView.performClick();
        list.findViewById(R.id.commit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        DeviceInfo picked = (DeviceInfo) shadowOf(list).getResultIntent().getSerializableExtra("DeviceInfo");
        // Expected form: name, vendor, serial and the typeId extra, joined by hyphens.
        assertEquals(name + "-恒通设备-SN9" + name.length() + "-T01", picked.getDeviceNameDesc());
        assertNotNull(picked.devId);
    }

    @Test
    public void sparePartPickersFeedEachOtherAndReturnThePart() throws Exception {
        loggedIn();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddDeviceSparePartsActivity.class)
                .putExtra("typeId", "T01").putExtra("deviceTypeName", "加油机");
        AddDeviceSparePartsActivity screen = Robolectric.buildActivity(AddDeviceSparePartsActivity.class, start).setup().get();
        TextView vendor = screen.findViewById(R.id.equipment_vendors_btn);
        TextView spare = screen.findViewById(R.id.spare_name_btn);
        TextView spec = screen.findViewById(R.id.device_btn);
        waitFor(() -> "油枪 A-11".equals(spec.getText().toString()));
        // The screen opens on the first vendor with its first spare and spec already filled in.
        assertEquals("华东机电", vendor.getText().toString());

        spare.performClick();
        pick(1);
        // Changing the spare refills the spec.
        waitFor(() -> "流量计 LL-5".equals(spec.getText().toString()));
        vendor.performClick();
        pick(1);
        // Changing the vendor resets both the spare and the spec to that vendor's first entries.
        waitFor(() -> "油枪 A-11".equals(spec.getText().toString()));
        assertEquals("油枪", spare.getText().toString());
        spec.performClick();
        // Picks the second spec, which comes back as modelName "油枪 B-20" and modelId "M02".
        pick(1);
        button(screen, "确定").performClick();
        // Confirming without a quantity is refused with this toast.
        waitForToast("请输入备件数量");

        // The first EditText in tree order is the quantity field.
        views(screen.getWindow().getDecorView(), EditText.class).get(0).setText("2");
        button(screen, "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        DeviceSpareParts part = (DeviceSpareParts) shadowOf(screen).getResultIntent().getSerializableExtra("DeviceSpareParts");
        assertEquals("恒通设备/F02/油枪/油枪 B-20/M02/2", part.facName + "/" + part.supId + "/" + part.spareName + "/"
                + part.modelName + "/" + part.modelId + "/" + part.quantity);
    }

    /** Taps a row of the popup list that is showing. */
    private static void pick(int position) throws Exception {
        // Reads the most recently shown popup window from the application shadow and finds its
        // list by address_list.
        ListView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.address_list);
        // Passes a null view and uses position both as the position and as the row id.
        popup.performItemClick(null, position, position);
        waitFor(() -> true);
    }

    /**
     * Linear scan that returns the first matching index, or -1 when no row has that name.
     */
    private static int indexOf(DeviceListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getData().get(i).devName)) return i;
        }
        return -1;
    }

    /**
     * Buttons are TextViews, so every TextView is checked. contentEquals compares the text content
     * whatever CharSequence type holds it. With no match, the AssertionError fails the test and
     * names the label.
     */
    private static View button(Activity activity, String text) {
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Depth-first and pre-order: a view comes before its children, and children come in index
     * order. The positional lookups above rely on this order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
