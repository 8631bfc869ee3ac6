/*
 * Covers the repair-order list for two roles. The manager test adds seven orders through the
 * work-order API, waits for a first page of ten rows, and forces a scroll event so more rows are
 * appended. It then checks the urgent icon and opens the newest order's details. The worker test
 * checks that every loaded row shows the finished status. It then opens a finished order's full
 * details and finds its repair record. Both tests run against local servers and poll the UI
 * through the OrderSupport helpers.
 */
package com.android.ratelvideo.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.CustomListView;
import com.android.ratelvideo.orderdetails.activity.OrderDetailsActivity;
import com.android.ratelvideo.orderdetails.activity.RepairOrderAllDetailsActivity;
import com.android.ratelvideo.orderdetails.widget.RepairProblemListView;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderSupport {

    @Test
    public void managerPagesTheRepairOrdersAndOpensAnOrder() throws Exception {
        logInAs(MANAGER);
        // One urgent order (type 3) is added first, then six ordinary ones. newest keeps the last
        // number so that row can be found and opened later.
        String urgent = addOrderThroughTheApi("3");
        String newest = null;
        for (int i = 0; i < 6; i++) {
            newest = addOrderThroughTheApi("2");
        }
        OrderListActivity list = openList(true, R.id.repair_order);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        // The first page is expected to hold exactly ten rows. Only if the data plus these seven
        // orders exceeds ten does page two have rows to append.
        waitFor(() -> rows.getAdapter().getCount() == 10);
        // scrolling asks for page 2, which is appended
        ReflectionHelpers.callInstanceMethod(rows.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> rows.getAdapter().getCount() > 10);
        // an urgent order (formType 3) shows the urgent icon, an ordinary one none
        assertNotNull(find(row(rows, urgent), ImageView.class).getDrawable());
        assertNull(find(row(rows, newest), ImageView.class).getDrawable());

        ((ViewGroup) row(rows, newest)).getChildAt(0).performClick();
        OrderDetailsActivity details = open(waitForStarted(list));
        View screen = details.findViewById(android.R.id.content);
        waitForText(screen, newest);
        assertNotNull(withText(screen, "城东加油站"));
        assertNotNull(withText(screen, "报修工单详情"));
        assertNotNull(withText(screen, "一般工单"));
        // addOrderThroughTheApi sends a fault list with a single entry, so the details screen
        // should show exactly one problem row.
        assertEquals(1, ((RepairProblemListView) details.findViewById(R.id.repair_problems)).getAdapter().getItemCount());
    }

    @Test
    public void workerSeesTheFinishedRepairOrdersReadOnly() throws Exception {
        loggedIn();
        OrderListActivity list = openList(false, R.id.repair_order);
        ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        // Fetching this row first also waits for the list to load, because row polls until the
        // text appears. The loop below then checks every row loaded by that point.
        View finished = row(rows, "BX0003");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertNotNull(withText(rows.getAdapter().getView(i, null, rows), "已完成"));
        }

        // The row holds an inner CustomListView that takes the taps, so the item click at position
        // 0 is fired on it directly.
        find(finished, CustomListView.class).performItemClick(null, 0, 0);
        RepairOrderAllDetailsActivity details = open(waitForStarted(list));
        View screen = details.findViewById(android.R.id.content);
        waitForText(screen, "液位读数跳变");
        assertEquals(View.GONE, withText(screen, "暂无维修记录").getVisibility());
        // The repair records are only searched after a forced measure and layout of the whole
        // screen. Before that, the records view may have made no rows to search.
        layout(details);
        assertNotNull(withText(details.findViewById(R.id.records), "更换探棒，读数正常"));
    }
}
