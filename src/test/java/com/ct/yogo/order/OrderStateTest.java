package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.nextStarted;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.rows;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.OrderDetailActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What each order state shows, and a payment time running out. */
@RunWith(RobolectricTestRunner.class)
public class OrderStateTest {
    @Before
    public void setUp() {
        Screens.freshStart();
        TestSupport.login("13800000001", "123456");
    }

    /** progress text, then pay, status, confirm, rate, bottom bar shown (1) or not (0). */
    private static String state(View row) {
        StringBuilder shown = new StringBuilder(text(row, R.id.progress)).append(' ');
        for (int id : new int[]{R.id.pay, R.id.status, R.id.confirm, R.id.btn, R.id.layout_btm}) {
            shown.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    @Test
    public void statesInTheListAndTheDetailThenThePaymentTimeRunsOut() {
        // the not-paid order was made 29:58 ago: two seconds are left to pay it
        String made = LocalDateTime.now().minusSeconds(30 * 60 - 2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Screens.stored("202506221015300006").addProperty("createTime", made);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 6);
        String[] expected = {"待支付 10001", "待配送 01001", "配送中 01101", "待评价 01011", "已完成 01001", "已过期 00000"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], state(row(list, i)));
        }

        String[][] detail = {{"待配送", "您的订单已支付成功，正在安排配送人员为您配送商品"},
                {"派送中", "您的订单正在配送中，请您保持电话畅通"},
                {"待评价", "您的订单已经配送完成，您的五星好评是我们继续努力的最好动力"},
                {"已完成", "订单已完成，感谢您的惠顾"}};
        for (int i = 0; i < detail.length; i++) {
            row(list, i + 1).performClick();
            OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup().get();
            assertEquals(detail[i][0], text(screen, R.id.status));
            assertEquals(detail[i][1], text(screen, R.id.content));
            assertEquals(View.GONE, screen.findViewById(R.id.pay).getVisibility());
        }

        row(list, 0).performClick();
        OrderDetailActivity waiting = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup().get();
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.pay).getVisibility());
        Screens.pass(3000);
        assertEquals("已过期", text(waiting, R.id.status));
        assertEquals(View.GONE, waiting.findViewById(R.id.pay).getVisibility());

        // its time runs out on the server too: the list shows it so, without the pay button
        Screens.stored("202506221015300006").addProperty("createTime", LocalDateTime.now().minusMinutes(31)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        OrderActivity again = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recyview);
        waitUntil(() -> rows(list2) == 6 && text(row(list2, 0), R.id.progress).equals("已过期"));
        assertEquals("已过期 00000", state(row(list2, 0)));
    }
}
