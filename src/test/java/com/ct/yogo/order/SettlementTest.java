/*
 * Settles member 1's cart on the settlement screen and checks both what the screen shows and the
 * order the backend stores on submit. Each test reaches the screen through settleCart or the cart
 * tab, opens the footer's dialogs for address, delivery time or coupon, and may submit; setUp
 * keeps a live handle on the stored orders so a new order shows up at their end. Some tests fix
 * the backend's clock so the delivery slots it offers can be checked against a known time, up to
 * the last day of a year. Others change the catalog, the cart or the held coupons first, to reach
 * a free order, a missing product or a refused coupon.
 */
package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.activity.AddrActivity;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.activity.PayFailedActivity;
import com.ct.yogo.activity.PaySuccessActivity;
import com.ct.yogo.activity.SplashActivity;
import com.ct.yogo.fragment.FragmentCart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shehuan.nicedialog.BaseNiceDialog;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Settling member 1's cart (51.40): address, delivery time, coupon, the new order and its payment. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest extends OrderCase {
    /**
     * The stored orders as a live Gson array; six at the start, so a new order lands at index 6.
     */
    private JsonArray orders;

    @Before
    public void setUp() {
        orders = backend.store().orders.getAsJsonArray("orders");
    }

    /**
     * Opens one of the footer's dialogs, named by the id of its button, and returns that dialog's
     * view.
     */
    private static View dialogOf(OrderSettlementActivity settle, int opener) {
        moveClockOn(1000);
        footer(settle).findViewById(opener).performClick();
        return dialog(settle, BaseNiceDialog.class).getView();
    }

    @Test
    public void addressTimeCouponThenCreateAndPay() {
        OrderSettlementActivity settle = settleCart();
        assertEquals("收获地址:上海市浦东新区世纪大道100号 8楼", text(settle, R.id.addr));
        View footer = footer(settle);
        assertEquals("-¥10.0", text(footer, R.id.gd_coupon));    // 满50减10, the optimal one
        // 51.40 - 10.00 = 41.40 for the goods; adding the 5 fee gives the 46.40 to pay.
        assertEquals("¥41.40", text(footer, R.id.total_money1));
        assertEquals("¥46.40", text(settle, R.id.total_money2));

        settle.findViewById(R.id.addr_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settle).getNextStartedActivityForResult();
        // The address screen is opened for a result with request code 100.
        assertEquals(100, pick.requestCode);
        shadowOf(settle).getNextStartedActivity();    // the same start, in the list of all starts
        AddrActivity addrs = start(AddrActivity.class, pick.intent);
        RecyclerView addrList = addrs.findViewById(R.id.recyview);
        waitUntil(() -> rows(addrList) == 2);
        // Row 1 is the member's second address; its result carries addressId 2 into the new order.
        row(addrList, 1).performClick();
        shadowOf(settle).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(addrs).getResultIntent());
        assertEquals("收货人:王小明", text(settle, R.id.name));

        View times = dialogOf(settle, R.id.delivery_time_layout);
        times.findViewById(R.id.tomorrow).performClick();
        RecyclerView slots = times.findViewById(R.id.time_view);
        // Tomorrow's first slot is 09:00.
        row(slots, 0).performClick();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow + " 09:00", text(footer, R.id.delivery_time));

        moveClockOn(1000);
        settle.findViewById(R.id.submit).performClick();
        View payStyle = dialog(settle, BaseNiceDialog.class).getView();
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The stored paid price is the 41.40 after the coupon, without the 5 fee.
        assertEquals(41.4, order.get("paidPrice").getAsDouble(), 0.001);
        assertEquals(2, order.get("addressId").getAsInt());
        assertEquals(tomorrow + " 09:00:00", order.get("deliveryTime").getAsString());
        // A chosen slot makes an appointment; the now option gives NOW instead, as the slot test
        // shows.
        assertEquals("APPOINTMENT", order.get("deliveryType").getAsString());
        // Creating the order empties the stored cart.
        assertEquals(0, backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1").size());

        // the Alipay stand-in leaves it unpaid
        payStyle.findViewById(R.id.alipay).performClick();
        nextStarted(settle, PayFailedActivity.class);
        // After the failure screen starts, the settlement finishes itself.
        waitUntil(settle::isFinishing);
        assertEquals(order.get("id").getAsString(), CTApplication.payOrderId);
        assertEquals("NOT_PAID", order.get("orderStatus").getAsString());
    }

    @Test
    public void aFreeOrderNeedsNoPayment() {
        // a points line only, and no fee: nothing to pay
        backend.store().catalog.getAsJsonObject("initializedParams").addProperty("delivery_SHIPPING_FEE", 0);
        // The Splash runs again so the zero fee just written into the init params is loaded.
        nextStarted(start(SplashActivity.class));
        JsonObject line = new JsonObject();
        line.addProperty("id", 900);
        line.addProperty("count", 1);
        line.addProperty("purchaseWay", "POINTS");
        line.addProperty("pointsProductId", 1);
        line.add("productSku", new Gson().fromJson("{\"id\": 201}", JsonObject.class));
        JsonArray cart = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1");
        cart.remove(1);
        cart.set(0, line);
        MainActivity main = mainWithCart();
        // A points line adds nothing toward the start price, so the gap is the whole 20 - 0 =
        // 20.00.
        assertEquals("差20.00元起送", text(main, R.id.lack_delivery_money));
        main.findViewById(R.id.rb_3).performClick();    // the cart tab settles below the start price too
        View tab = fragment(main, FragmentCart.class).getView();
        RecyclerView lines = tab.findViewById(R.id.recyview);
        waitUntil(() -> rows(lines) == 1);
        // Checks the one line so the pay button has something to settle.
        row(lines, 0).findViewById(R.id.root_layout).performClick();
        tab.findViewById(R.id.cart_pay).performClick();
        OrderSettlementActivity settle = start(OrderSettlementActivity.class, nextStarted(main));
        waitUntil(() -> "¥0.00".equals(text(settle, R.id.total_money2)));
        // The line is priced in points, and with a zero fee the cash total is 0.00.
        assertEquals("100积分", text(row(settle.findViewById(R.id.recyview), 0), R.id.price));
        View times = dialogOf(settle, R.id.delivery_time_layout);
        times.findViewById(R.id.tomorrow).performClick();
        row(times.findViewById(R.id.time_view), 0).performClick();
        moveClockOn(1000);
        settle.findViewById(R.id.submit).performClick();
        // With nothing to pay, submitting goes straight to the success screen, with no pay-style
        // dialog.
        nextStarted(settle, PaySuccessActivity.class);
        assertEquals("0.00", CTApplication.payOrderPrice);
    }

    @Test
    public void noPriceNoDeliverySlots() {
        MainActivity main = mainWithCart();
        JsonArray products = backend.store().catalog.getAsJsonArray("products");
        // Walks backwards so removing an entry never shifts one not yet checked.
        for (int i = products.size() - 1; i >= 0; i--) {    // the cart's 601 is taken off the shelf meanwhile
            if (products.get(i).toString().contains("\"id\":601")) products.remove(i);
        }
        main.findViewById(R.id.layout_pay).performClick();
        OrderSettlementActivity settle = start(OrderSettlementActivity.class, nextStarted(main));
        // The settlement's price request fails because product 601 is gone from the catalog.
        waitForToast("商品不存在");
        footer(settle).findViewById(R.id.delivery_time_layout).performClick();
        waitForToast("价格计算失败,请稍后重试");
        // Without a price, the time dialog offers nothing and no delivery time is set.
        assertEquals("", text(footer(settle), R.id.delivery_time));
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.check)).isChecked();
    }

    @Test
    public void couponsThatApplyTheChosenOneAndARefusedOne() {
        // member 1 also gets 满100减20 (2), 全场9.5折 (3) and 5元代金券 (4)
        JsonArray held = backend.store().memberById("1").getAsJsonArray("couponAssignments");
        // Coupon 1 is skipped because the member holds it already; every other coupon becomes a
        // held entry whose id equals its coupon id.
        for (JsonElement info : backend.store().services.getAsJsonArray("couponInfos")) {
            int id = info.getAsJsonObject().get("id").getAsInt();
            if (id == 1) continue;
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", id);
            coupon.addProperty("couponId", id);
            coupon.add("couponInfo", info.deepCopy());
            held.add(coupon);
        }
        OrderSettlementActivity settle = settleCart();
        View footer = footer(settle);
        // With more coupons held, the 10 off is still picked first.
        assertEquals("-¥10.0", text(footer, R.id.gd_coupon));
        View coupons = dialogOf(settle, R.id.gd_coupon_layout);
        RecyclerView list = coupons.findViewById(R.id.recyview);
        // Only three apply to 51.40; the one that needs 100 is left out.
        waitUntil(() -> rows(list) == 3);    // not 满100减20
        assertEquals("全场9.5折", text(row(list, 1), R.id.title));
        assertTrue(checked(list, 0));
        row(list, 1).performClick();
        // The list allows one choice: checking row 1 unchecks row 0.
        assertTrue(checked(list, 1) && !checked(list, 0));
        coupons.findViewById(R.id.sure).performClick();
        // 51.40 x 0.95 = 48.83, plus the 5 fee, gives 53.83.
        waitUntil(() -> "¥53.83".equals(text(settle, R.id.total_money2)));
        assertEquals("9.5折", text(footer, R.id.gd_coupon));

        // the voucher, spent elsewhere meanwhile: the server refuses it, the screen drops it
        View again = dialogOf(settle, R.id.gd_coupon_layout);
        RecyclerView againList = again.findViewById(R.id.recyview);
        waitUntil(() -> rows(againList) == 3);
        assertTrue(checked(againList, 1));
        row(againList, 2).performClick();
        // The fourth held entry is the last one added, the voucher; it is marked used after it was
        // chosen and before the choice is sent.
        held.get(3).getAsJsonObject().addProperty("used", "elsewhere");
        again.findViewById(R.id.sure).performClick();
        waitForToast("该优惠券不可用");
        // The refused voucher leaves the footer with no coupon chosen.
        assertEquals("选择优惠券", text(footer, R.id.gd_coupon));
    }

    private void serverTime(int hour, int minute) {
        // Fixes the server at the given hour and minute on the test's one day.
        serverTime(LocalDateTime.of(2025, 6, 23, hour, minute));
    }

    private void serverTime(LocalDateTime time) {
        // A fixed Clock in the system zone makes every time the backend reads the same instant.
        backend.store().clock = Clock.fixed(time.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    /**
     * The slot names in list order.
     */
    private static List<String> slots(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) names.add(text(row(list, i), R.id.name));
        return names;
    }

    @Test
    public void deliverySlotsLeftTodayAndWholeLaterDays() {
        serverTime(14, 17);
        OrderSettlementActivity settle = settleCart();
        View times = dialogOf(settle, R.id.delivery_time_layout);
        RecyclerView list = times.findViewById(R.id.time_view);
        // At 14:17 the first half-hour slot left is 14:30, after the now option; slots run every
        // 30 minutes up to 21:00, 15 entries in all.
        List<String> today = new ArrayList<>(Arrays.asList("立即送出", "14:30"));
        for (int h = 15; h < 21; h++) today.addAll(Arrays.asList(h + ":00", h + ":30"));
        today.add("21:00");
        assertEquals(today, slots(list));
        // The third day tab is labeled two days after the fixed day.
        assertEquals("06-25(后天)", text(times, R.id.acquired));
        times.findViewById(R.id.acquired).performClick();
        // A whole later day runs from 09:00 to 21:00 every 30 minutes: 24 + 1 = 25 slots.
        assertEquals(25, rows(list));
        assertEquals("09:00", slots(list).get(0));
        times.findViewById(R.id.today).performClick();
        row(list, 0).performClick();
        assertEquals("2025-06-23 立即送出", text(footer(settle), R.id.delivery_time));
        moveClockOn(1000);
        settle.findViewById(R.id.submit).performClick();
        waitUntil(() -> orders.size() == 7);
        assertEquals("NOW", orders.get(6).getAsJsonObject().get("deliveryType").getAsString());
        // Choosing now stores type NOW with the server's own time, 14:17, as the delivery time.
        assertEquals("2025-06-23 14:17:00", orders.get(6).getAsJsonObject().get("deliveryTime").getAsString());

        // before the start and from the end on, nothing is left today
        for (int[] time : new int[][]{{7, 40}, {21, 10}, {22, 5}}) {
            serverTime(time[0], time[1]);
            // Each run starts a new settlement from the same intent, so the same cart lines come
            // along again.
            OrderSettlementActivity again = start(OrderSettlementActivity.class, settle.getIntent());
            waitUntil(() -> text(again, R.id.total_money2).startsWith("¥"));
            RecyclerView none = dialogOf(again, R.id.delivery_time_layout).findViewById(R.id.time_view);
            // The time labels the failure; 7:40 is before the 09:00 start, and 21:10 and 22:05 are
            // after the last slot at 21:00.
            assertEquals(time[0] + ":" + time[1], new ArrayList<String>(), slots(none));
        }

        // on the last day of the year, tomorrow is in the next one
        serverTime(LocalDateTime.of(2026, 12, 31, 15, 10));
        OrderSettlementActivity yearEnd = start(OrderSettlementActivity.class, settle.getIntent());
        waitUntil(() -> text(yearEnd, R.id.total_money2).startsWith("¥"));
        View lastDay = dialogOf(yearEnd, R.id.delivery_time_layout);
        lastDay.findViewById(R.id.tomorrow).performClick();
        row(lastDay.findViewById(R.id.time_view), 1).performClick();
        // Row 1 of tomorrow is 09:30, and from the year's last day tomorrow falls in the next
        // year.
        assertEquals("2027-01-01 09:30", text(footer(yearEnd), R.id.delivery_time));
    }
}
