package com.android.ratelvideo.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.widget.CustomListView;
import com.android.ratelvideo.orderdetails.activity.OrderDetailsActivity;
import com.android.ratelvideo.orderdetails.activity.RepairOrderAllDetailsActivity;
import com.android.ratelvideo.orderdetails.widget.RepairProblemListView;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderSupport {

    @Test
    public void managerPagesTheRepairOrdersAndOpensAnOrder() throws Exception {
        logInAs(MANAGER);
        for (int i = 0; i < 7; i++) {
            addOrderThroughTheApi();
        }
        OrderListActivity list = openList(true, R.id.repair_order);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        // scrolling asks for page 2, which is appended
        ReflectionHelpers.callInstanceMethod(rows.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> rows.getAdapter().getCount() > 10);

        ((ViewGroup) row(rows, "BX0002")).getChildAt(0).performClick();
        OrderDetailsActivity details = open(waitForStarted(list));
        View screen = details.findViewById(android.R.id.content);
        waitForText(screen, "滨江加油站");
        assertNotNull(withText(screen, "报修工单详情"));
        assertNotNull(withText(screen, "一般工单"));
        assertEquals(1, ((RepairProblemListView) details.findViewById(R.id.repair_problems)).getAdapter().getItemCount());
    }

    @Test
    public void workerSeesTheFinishedRepairOrdersReadOnly() throws Exception {
        loggedIn();
        OrderListActivity list = openList(false, R.id.repair_order);
        ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        View finished = row(rows, "BX0003");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertNotNull(withText(rows.getAdapter().getView(i, null, rows), "已完成"));
        }

        find(finished, CustomListView.class).performItemClick(null, 0, 0);
        RepairOrderAllDetailsActivity details = open(waitForStarted(list));
        View screen = details.findViewById(android.R.id.content);
        waitForText(screen, "液位读数跳变");
        assertNull(withText(screen, "暂无维修记录").getVisibility() == View.VISIBLE ? "records shown as empty" : null);
        layout(details);
        assertNotNull(withText(details.findViewById(R.id.records), "更换探棒，读数正常"));
    }

    /** A new repair order of station S01, made through the work-order API. */
    static void addOrderThroughTheApi() throws Exception {
        String token = SPStorage.getToken();
        JsonObject base = workOrder("/repa/findBase?token=" + token, null);
        base.addProperty("formType", "2");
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
    }

    private static JsonObject workOrder(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(LocalServers.workOrder.url() + path);
        if (json != null) request.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        }
    }
}
