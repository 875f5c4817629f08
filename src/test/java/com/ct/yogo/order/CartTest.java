/*
 * Drives member 1's cart through three views of it: the cart tab, the cart bar on the home tab,
 * and the cart dialog that the bar opens. Each shown total is checked against the backend's stored
 * cart. setUp runs after the superclass login and keeps a live handle on that stored cart, so
 * count changes and deletions the app sends can be asserted without reloading. The full cart is 2
 * x 12.80 + 1 x 25.80 = 51.40, so the start price and the fee decide when paying is offered.
 */
package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.fragment.FragmentCart;
import com.google.gson.JsonArray;
import com.shehuan.nicedialog.BaseNiceDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The cart tab and the cart bar (start price 20 and fee 5 in the init params); member 1's cart: 2 x 12.80, 1 x 25.80. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends OrderCase {
    /**
     * Member 1's stored cart as a Gson array. Gson returns the element held inside the store, so
     * this array reflects every change the app's requests make.
     */
    private JsonArray stored;

    @Before
    public void setUp() {
        // JUnit runs the superclass @Before first, so the init params and login are in place; key
        // "1" is the member's id.
        stored = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1");
    }

    @Test
    public void cartTabCountsSelectionSwipeDeleteAndSettle() {
        MainActivity main = mainWithCart();
        // The bar counts every line, with nothing chosen: 25.60 + 25.80.
        assertEquals("¥51.40", text(main, R.id.current_price));
        assertEquals("另需配送费5.0元", text(main, R.id.delivery_money));
        main.findViewById(R.id.rb_3).performClick();
        View tab = fragment(main, FragmentCart.class).getView();
        RecyclerView list = tab.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 2);
        // The tab opens with no line checked, so its total is zero even though it lists two lines.
        assertEquals("¥0.00", text(tab, R.id.cart_price));

        // Row 0 is the 2 x 12.80 line; the add updates the row and also writes count 3 into the
        // stored cart.
        row(list, 0).findViewById(R.id.add).performClick();
        waitUntil(() -> "3".equals(text(row(list, 0), R.id.quantity)));
        assertEquals(3, stored.get(0).getAsJsonObject().get("count").getAsInt());
        row(list, 0).findViewById(R.id.root_layout).performClick();
        // Checking the row counts it at its new quantity: 3 x 12.80 = 38.40.
        waitUntil(() -> "¥38.40".equals(text(tab, R.id.cart_price)));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check)).isChecked());
        tab.findViewById(R.id.cart_check).performClick();
        // The select-all box adds the other line: 38.40 + 25.80 = 64.20.
        waitUntil(() -> "¥64.20".equals(text(tab, R.id.cart_price)));

        View second = row(list, 1);
        // Drags the second row 400 px to the left, which scrolls it open to uncover its delete
        // button.
        drag(second, 600, 40, 200, 40);
        assertTrue(second.getScrollX() > 0);
        second.findViewById(R.id.btnDelete).performClick();
        dialog(main, BaseNiceDialog.class).getView().findViewById(R.id.sure).performClick();
        // Once the delete is confirmed, only the checked 38.40 line is left, on screen and in the
        // store alike.
        waitUntil(() -> rows(list) == 1 && "¥38.40".equals(text(tab, R.id.cart_price)));
        assertEquals(1, stored.size());
        row(list, 0).findViewById(R.id.minus).performClick();    // one less: the line stays chosen
        // 2 x 12.80 = 25.60, and the line still counts because it stays checked.
        waitUntil(() -> "¥25.60".equals(text(tab, R.id.cart_price)));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check)).isChecked());

        moveClockOn(1000);
        tab.findViewById(R.id.cart_pay).performClick();
        // The pay button hands the checked lines to the settlement as a serializable list under
        // "order_cart".
        Intent settle = nextStarted(main, OrderSettlementActivity.class);
        @SuppressWarnings("unchecked")
        List<AddCartBean> lines = (List<AddCartBean>) settle.getSerializableExtra("order_cart");
        assertEquals(1, lines.size());
        // The line went up to 3 and back down to 2 in this test.
        assertEquals(2, lines.get(0).getCount());
        main.findViewById(R.id.rb_1).performClick();   // the cart bar shows the cart as the tab left it
        waitUntil(() -> "¥25.60".equals(text(main, R.id.current_price)));
    }

    @Test
    public void cartAnswerAfterTheTabIsGone() {
        // Built through a controller instead of start() so the test can take the same activity
        // through pause, stop and destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitForAnswers();   // the home tab has its data
        main.get().findViewById(R.id.rb_3).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();    // the tab asks for the cart
        // The activity is destroyed while the cart request it sent is still open. The test has no
        // assertion and passes if handling that late answer throws nothing.
        main.pause().stop().destroy();
        TestSupport.waitForAnswers();
    }

    @Test
    public void cartTabWithoutLoginGoesToLogin() {
        // Drops the login the superclass setup made, so the app has no member when the cart tab
        // opens.
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_3).performClick();
        nextStarted(main, LoginActivity.class);
        moveClockOn(500);
        // Half a second later, the guest's cart tab still keeps its bottom bar hidden.
        assertEquals(View.GONE, fragment(main, FragmentCart.class).getView().findViewById(R.id.layout_buttom).getVisibility());
    }

    @Test
    public void cartListStartPriceCountLimitAndClearing() {
        MainActivity main = mainWithCart();
        main.findViewById(R.id.rb_3).performClick();   // the cart tab, shown once before the dialog's changes
        RecyclerView tab = fragment(main, FragmentCart.class).getView().findViewById(R.id.recyview);
        waitUntil(() -> rows(tab) == 2);
        // Zeroing the shared total makes the wait below prove that the bar works the cart out
        // again.
        CTApplication.shoopingCartPrice = 0;
        main.findViewById(R.id.rb_1).performClick();
        waitUntil(() -> CTApplication.shoopingCartPrice > 0);   // the bar knows the cart again before the dialog
        View bar = main.findViewById(R.id.amountView);
        bar.findViewById(R.id.shoopingcart).performClick();
        moveClockOn(200);
        View cart = dialog(main, BaseNiceDialog.class).getView();
        RecyclerView list = cart.findViewById(R.id.recyview);
        // The dialog lists the same two lines with the full 51.40.
        waitUntil(() -> rows(list) == 2 && "¥51.40".equals(text(cart, R.id.current_price)));

        // Row 1 is the 1 x 25.80 line; minus at count 1 leaves both the row and the stored count
        // unchanged.
        row(list, 1).findViewById(R.id.minus).performClick();    // one is the least
        moveClockOn(500);
        assertEquals("1", text(row(list, 1), R.id.quantity));
        assertEquals(1, stored.get(1).getAsJsonObject().get("count").getAsInt());

        row(list, 1).findViewById(R.id.btnDelete).performClick();
        dialog(main, BaseNiceDialog.class).getView().findViewById(R.id.sure).performClick();
        waitUntil(() -> "¥25.60".equals(text(cart, R.id.current_price)));
        // 25.60 is above the start price of 20, so paying is still offered.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_pay).getVisibility());
        row(list, 0).findViewById(R.id.minus).performClick();
        waitUntil(() -> "¥12.80".equals(text(cart, R.id.current_price)));
        for (View v : new View[]{cart, bar}) {
            // 12.80 is 20 - 12.80 = 7.20 short of the start price, so the dialog and the bar both
            // show the gap and hide pay.
            assertEquals("差7.20元起送", text(v, R.id.lack_delivery_money));
            assertEquals(View.GONE, v.findViewById(R.id.layout_pay).getVisibility());
        }

        // Clearing the whole cart, once confirmed, hides the bar and empties the stored array.
        cart.findViewById(R.id.layout_delivery_1).performClick();
        dialog(main, BaseNiceDialog.class).getView().findViewById(R.id.sure).performClick();
        waitUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals(0, stored.size());
        main.findViewById(R.id.rb_3).performClick();   // the cart tab shows the cart as the dialog left it
        waitUntil(() -> rows(tab) == 0);
    }
}
