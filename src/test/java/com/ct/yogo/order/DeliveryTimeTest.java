package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.rows;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Delivery slots (09:00-21:00 in the init params): what is left of today by the server's time, whole later days. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeTest {
    @Before
    public void setUp() {
        Screens.freshStart();
    }

    private static void serverTime(int hour, int minute) {
        TestSupport.backend().store().clock = Clock.fixed(LocalDateTime.of(2025, 6, 23, hour, minute)
                .atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    private static List<String> slots(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) names.add(text(row(list, i), R.id.name));
        return names;
    }

    private static View timeDialog(OrderSettlementActivity settle) {
        SettlementTest.footer(settle).findViewById(R.id.delivery_time_layout).performClick();
        return dialog(settle).getView();
    }

    @Test
    public void todayFromTheServerTimeLaterDaysWhole() {
        serverTime(14, 17);
        OrderSettlementActivity settle = SettlementTest.settleCart();
        View times = timeDialog(settle);
        RecyclerView list = times.findViewById(R.id.time_view);
        List<String> today = new ArrayList<>(Arrays.asList("立即送出", "14:30"));
        for (int h = 15; h <= 21; h++) today.addAll(h < 21 ? Arrays.asList(h + ":00", h + ":30") : Arrays.asList("21:00"));
        assertEquals(today, slots(list));
        assertEquals("06-23(今天)", text(times, R.id.today));
        assertEquals("06-25(后天)", text(times, R.id.acquired));

        times.findViewById(R.id.acquired).performClick();
        List<String> later = slots(list);
        assertEquals(25, later.size());
        assertEquals("09:00", later.get(0));
        assertEquals("21:00", later.get(24));
        times.findViewById(R.id.today).performClick();
        assertEquals(today, slots(list));

        // "立即送出" is a delivery now, at the server's time
        row(list, 0).performClick();
        assertEquals("2025-06-23 立即送出", text(SettlementTest.footer(settle), R.id.delivery_time));
        Screens.pass(1000);
        settle.findViewById(R.id.submit).performClick();
        JsonArray orders = TestSupport.backend().store().orders.getAsJsonArray("orders");
        waitUntil(() -> orders.size() == 7);
        JsonObject order = orders.get(6).getAsJsonObject();
        assertEquals("NOW", order.get("deliveryType").getAsString());
        assertEquals("2025-06-23 14:17:00", order.get("deliveryTime").getAsString());
    }

    @Test
    public void nothingLeftTodayBeforeTheStartOrFromTheEnd() {
        serverTime(7, 40);
        OrderSettlementActivity early = SettlementTest.settleCart();
        assertEquals(0, rows(timeDialog(early).findViewById(R.id.time_view)));
        for (int[] time : new int[][]{{21, 10}, {22, 5}}) {
            serverTime(time[0], time[1]);
            OrderSettlementActivity late = Robolectric.buildActivity(OrderSettlementActivity.class, early.getIntent()).setup().get();
            waitUntil(() -> text(late, R.id.total_money2).startsWith("¥"));
            View times = timeDialog(late);
            RecyclerView list = times.findViewById(R.id.time_view);
            assertEquals(time[0] + ":" + time[1], new ArrayList<String>(), slots(list));
            times.findViewById(R.id.tomorrow).performClick();
            assertEquals(25, rows(list));
        }
    }
}
