package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.nextStarted;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.rows;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.OrderDetailActivity;
import com.ct.yogo.activity.PayFailedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One order opened from "my orders": its lines, prices, coupon, and paying it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Before
    public void setUp() {
        Screens.freshStart();
        TestSupport.login("13800000001", "123456");
    }

    private static OrderDetailActivity open(OrderActivity orders, int position) {
        RecyclerView list = orders.findViewById(R.id.recyview);
        row(list, position).performClick();
        return Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup().get();
    }

    @Test
    public void linesPricesCouponAndPay() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 6);

        // the paid order with a coupon: goods 59.40, 10 off, the fee apart
        OrderDetailActivity paid = open(orders, 1);
        assertEquals("待配送", text(paid, R.id.status));
        assertEquals("订单编号  202506200912330005", text(paid, R.id.number));
        assertEquals("¥49.40", text(paid, R.id.real_price));
        assertEquals("¥59.40", text(paid, R.id.total_price));
        assertEquals("  -¥10.00", text(paid, R.id.coupon_price));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.coupon_layout).getVisibility());
        assertEquals("  ¥5.00", text(paid, R.id.delivery_price));
        assertEquals(View.GONE, paid.findViewById(R.id.pay).getVisibility());
        RecyclerView lines = paid.findViewById(R.id.recyview);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("每日坚果", text(row(lines, 0), R.id.name));
        assertEquals("¥39.90", text(row(lines, 0), R.id.price));
        assertEquals("x3", text(row(lines, 1), R.id.quantity));

        // the order waiting for its payment: no coupon, the time left, paid in cash at the door
        OrderDetailActivity notPaid = open(orders, 0);
        assertEquals("待支付", text(notPaid, R.id.status));
        assertEquals(View.GONE, notPaid.findViewById(R.id.coupon_layout).getVisibility());
        Screens.pass(1500);
        assertTrue(text(notPaid, R.id.content), text(notPaid, R.id.content).startsWith("您的订单已提交,请在"));
        notPaid.findViewById(R.id.pay).performClick();
        dialog(notPaid).getView().findViewById(R.id.cash).performClick();
        Intent failed = nextStarted(notPaid);
        assertEquals(PayFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("暂未查询到订单支付状态，请以最终结果为准", Screens.toast());
        assertEquals("现金", CTApplication.payOrderStyle);
        assertEquals("202506221015300006", CTApplication.payOrderId);
    }
}
