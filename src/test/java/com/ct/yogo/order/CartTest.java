package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.nextStarted;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.fragment.FragmentCart;
import com.google.gson.JsonArray;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Before
    public void setUp() {
        Screens.freshStart();
    }

    private static JsonArray storedCart() {
        return TestSupport.backend().store().orders.getAsJsonObject("carts").getAsJsonArray("1");
    }

    @Test
    public void memberCartCountsSelectionDeleteAndSettle() {
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new MessageEvent("loginIn"));    // as the login screen does
        // the home tab's cart bar: the cart total, the fee and the start price from the init params
        View amount = main.findViewById(R.id.amountView);
        waitUntil(() -> amount.getVisibility() == View.VISIBLE);
        assertEquals("¥51.40", text(amount, R.id.current_price));
        assertEquals("另需配送费5.0元", text(amount, R.id.delivery_money));
        assertEquals(View.VISIBLE, amount.findViewById(R.id.layout_pay).getVisibility());

        main.findViewById(R.id.rb_3).performClick();
        View tab = cartTab(main);
        RecyclerView list = tab.findViewById(R.id.recyview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("海南贵妃芒果", text(row(list, 0), R.id.name));
        assertEquals("2", text(row(list, 0), R.id.quantity));
        assertEquals("¥0.00", text(tab, R.id.cart_price));

        // one more of the first line
        row(list, 0).findViewById(R.id.add).performClick();
        waitUntil(() -> "3".equals(text(row(list, 0), R.id.quantity)));
        assertEquals(3, storedCart().get(0).getAsJsonObject().get("count").getAsInt());

        // select the first line, then all
        View bottom = tab.findViewById(R.id.layout_buttom);
        row(list, 0).findViewById(R.id.root_layout).performClick();
        waitUntil(() -> "¥38.40".equals(text(bottom, R.id.cart_price)));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check)).isChecked());
        tab.findViewById(R.id.cart_check).performClick();
        waitUntil(() -> "¥64.20".equals(text(bottom, R.id.cart_price)));

        // swipe the second line open and delete it
        View second = row(list, 1);
        swipeLeft(second);
        assertTrue(second.getScrollX() > 0);
        second.findViewById(R.id.btnDelete).performClick();
        dialog(main).getView().findViewById(R.id.sure).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, storedCart().size());
        waitUntil(() -> "¥38.40".equals(text(bottom, R.id.cart_price)));

        // settle the chosen line
        Screens.pass(1000);
        tab.findViewById(R.id.cart_pay).performClick();
        Intent settle = nextStarted(main);
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<AddCartBean> lines = (List<AddCartBean>) settle.getSerializableExtra("order_cart");
        assertEquals(1, lines.size());
        assertEquals(501, lines.get(0).getId());
        assertEquals(3, lines.get(0).getCount());
    }

    @Test
    public void cartTabWithoutLoginGoesToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.amountView).getVisibility());
        main.findViewById(R.id.rb_3).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        Screens.pass(500);
        assertEquals(View.GONE, cartTab(main).findViewById(R.id.layout_buttom).getVisibility());
    }

    private static View cartTab(MainActivity main) {
        Screens.pass(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCart) return f.getView();
        }
        throw new AssertionError("no cart tab");
    }

    private static void swipeLeft(View rowView) {
        long t = SystemClock.uptimeMillis();
        float y = rowView.getHeight() / 2f;
        rowView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int x = 560; x >= 200; x -= 40) {
            rowView.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rowView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 200, y, 0));
        Screens.pass(400);
    }
}
