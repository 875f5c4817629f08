package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.nextStarted;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.AddrActivity;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.activity.PayFailedActivity;
import com.ct.yogo.bean.MessageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The settlement of the member's cart: address, delivery time, coupon, the new order and its payment. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {
    @Before
    public void setUp() {
        Screens.freshStart();
    }

    /** The logged-in member's whole cart, settled from the cart bar of the main screen. */
    static OrderSettlementActivity settleCart() {
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new MessageEvent("loginIn"));
        View amount = main.findViewById(R.id.amountView);
        waitUntil(() -> amount.getVisibility() == View.VISIBLE);
        amount.findViewById(R.id.layout_pay).performClick();
        OrderSettlementActivity settle = Robolectric.buildActivity(OrderSettlementActivity.class, nextStarted(main)).setup().get();
        waitUntil(() -> text(settle, R.id.addr).startsWith("收获地址:") && text(settle, R.id.total_money2).startsWith("¥"));
        return settle;
    }

    /** The footer under the lines (coupon, subtotal, fee, delivery time, remark). */
    static View footer(OrderSettlementActivity settle) {
        RecyclerView list = settle.findViewById(R.id.recyview);
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void settleWithAddressTimeAndCouponThenCreateAndPay() {
        OrderSettlementActivity settle = settleCart();
        // the default address, the optimal coupon (满50减10 on 51.40) and the fee on top
        assertEquals("收货人:测试用户", text(settle, R.id.name));
        assertEquals("收获地址:上海市浦东新区世纪大道100号 8楼", text(settle, R.id.addr));
        View footer = footer(settle);
        assertEquals("-¥10.0", text(footer, R.id.gd_coupon));
        assertEquals("¥41.40", text(footer, R.id.total_money1));
        assertEquals("¥5.0", text(footer, R.id.delivery_price));
        assertEquals("¥46.40", text(settle, R.id.total_money2));
        RecyclerView list = settle.findViewById(R.id.recyview);
        assertEquals("x2", text(row(list, 0), R.id.quantity));

        // the coupon list marks the chosen one; dropping it puts the full price back, choosing it again takes 10 off
        footer.findViewById(R.id.gd_coupon_layout).performClick();
        View coupons = dialog(settle).getView();
        RecyclerView couponList = coupons.findViewById(R.id.recyview);
        waitUntil(() -> couponList.getAdapter().getItemCount() == 1);
        assertTrue(((CheckBox) row(couponList, 0).findViewById(R.id.check)).isChecked());
        row(couponList, 0).performClick();
        coupons.findViewById(R.id.sure).performClick();
        waitUntil(() -> "¥56.40".equals(text(settle, R.id.total_money2)));
        assertEquals("选择优惠券", text(footer, R.id.gd_coupon));
        Screens.pass(1000);
        footer.findViewById(R.id.gd_coupon_layout).performClick();
        View again = dialog(settle).getView();
        RecyclerView againList = again.findViewById(R.id.recyview);
        waitUntil(() -> againList.getAdapter().getItemCount() == 1);
        row(againList, 0).performClick();
        again.findViewById(R.id.sure).performClick();
        waitUntil(() -> "¥46.40".equals(text(settle, R.id.total_money2)));

        // another address, picked in the address list
        settle.findViewById(R.id.addr_layout).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(settle).getNextStartedActivityForResult();
        assertEquals(100, forResult.requestCode);
        Intent pick = forResult.intent;
        assertEquals(AddrActivity.class.getName(), pick.getComponent().getClassName());
        AddrActivity addrs = Robolectric.buildActivity(AddrActivity.class, pick).setup().get();
        RecyclerView addrList = addrs.findViewById(R.id.recyview);
        waitUntil(() -> addrList.getAdapter().getItemCount() == 2);
        row(addrList, 1).performClick();
        assertTrue(addrs.isFinishing());
        shadowOf(settle).receiveResult(pick, Activity.RESULT_OK, shadowOf(addrs).getResultIntent());
        assertEquals("收货人:王小明", text(settle, R.id.name));
        assertEquals("13900000009", text(settle, R.id.phone));

        // tomorrow, first slot of the day
        footer.findViewById(R.id.delivery_time_layout).performClick();
        View times = dialog(settle).getView();
        times.findViewById(R.id.tomorrow).performClick();
        RecyclerView slots = times.findViewById(R.id.time_view);
        assertEquals("09:00", text(row(slots, 0), R.id.name));
        row(slots, 0).performClick();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow + " 09:00", text(footer, R.id.delivery_time));

        // the order: both lines at their prices less the coupon, for the picked address and time
        Screens.pass(1000);
        settle.findViewById(R.id.submit).performClick();
        View payStyle = dialog(settle).getView();
        waitUntil(() -> payStyle.findViewById(R.id.alipay) != null);
        JsonArray orders = TestSupport.backend().store().orders.getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("NOT_PAID", order.get("orderStatus").getAsString());
        assertEquals(41.4, order.get("paidPrice").getAsDouble(), 0.001);
        assertEquals(10.0, order.get("discountPrice").getAsDouble(), 0.001);
        assertEquals(2, order.get("addressId").getAsInt());
        assertEquals(tomorrow + " 09:00:00", order.get("deliveryTime").getAsString());
        assertEquals("APPOINTMENT", order.get("deliveryType").getAsString());
        assertEquals(3, order.get("allProductsCount").getAsInt());
        assertEquals(0, TestSupport.backend().store().orders.getAsJsonObject("carts").getAsJsonArray("1").size());

        // Alipay (the stand-in) leaves it unpaid: the failure screen, and the settlement closes
        payStyle.findViewById(R.id.alipay).performClick();
        Intent failed = nextStarted(settle);
        assertEquals(PayFailedActivity.class.getName(), failed.getComponent().getClassName());
        waitUntil(settle::isFinishing);
        assertEquals(order.get("id").getAsString(), com.ct.yogo.CTApplication.payOrderId);
        assertEquals("NOT_PAID", order.get("orderStatus").getAsString());
    }
}
