package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.rows;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.view.ShoopingcartDialog;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart bar and its cart list: the start price (20) and the fee (5) of the init params, counts, clearing. */
@RunWith(RobolectricTestRunner.class)
public class CartBarTest {
    @Before
    public void setUp() {
        Screens.freshStart();
        TestSupport.login("13800000001", "123456");
    }

    @Test
    public void startPriceFeeCountLimitAndClearing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new MessageEvent("loginIn"));
        View bar = main.findViewById(R.id.amountView);
        waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.shoopingcart).performClick();
        Screens.pass(200);
        View cart = dialog(main).getView();
        RecyclerView list = cart.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 2 && "¥51.40".equals(text(cart, R.id.current_price)));
        assertEquals("另需配送费5.0元", text(cart, R.id.delivery_money));
        assertEquals("¥12.8", text(row(list, 0), R.id.price));
        JsonArray stored = TestSupport.backend().store().orders.getAsJsonObject("carts").getAsJsonArray("1");

        // one is the least: minus does nothing
        row(list, 1).findViewById(R.id.minus).performClick();
        Screens.pass(500);
        assertEquals("1", text(row(list, 1), R.id.quantity));
        assertEquals(1, stored.get(1).getAsJsonObject().get("count").getAsInt());

        // 2 x 12.80 = 25.60 reaches the start price; 12.80 lacks 7.20, and settling is gone on both bars
        row(list, 1).findViewById(R.id.btnDelete).performClick();
        dialog(main).getView().findViewById(R.id.sure).performClick();
        waitUntil(() -> "¥25.60".equals(text(cart, R.id.current_price)));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_pay).getVisibility());
        row(list, 0).findViewById(R.id.minus).performClick();
        waitUntil(() -> "¥12.80".equals(text(cart, R.id.current_price)));
        assertEquals("差7.20元起送", text(cart, R.id.lack_delivery_money));
        assertEquals(View.GONE, cart.findViewById(R.id.layout_pay).getVisibility());
        assertEquals("差7.20元起送", text(bar, R.id.lack_delivery_money));
        assertEquals(View.GONE, bar.findViewById(R.id.layout_pay).getVisibility());

        // clearing the cart closes the list and the bar
        cart.findViewById(R.id.layout_delivery_1).performClick();
        dialog(main).getView().findViewById(R.id.sure).performClick();
        waitUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals(0, stored.size());
        assertEquals(0, Screens.dialogCount(main));
    }
}
