package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;

import android.view.View;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.activity.SplashActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;

/** What only the order tests use: the init params and member 1's login, the cart bar, the settlement, the orders. */
abstract class OrderCase extends Screens {
    static final String NOT_PAID = "202506221015300006";
    static final String DELIVERY = "202506181630120004";

    /** The init params as the Splash loads them; member 1 logged in. */
    @Before
    public void startAsMember() {
        nextStarted(start(SplashActivity.class));
        TestSupport.login("13800000001", "123456");
    }

    /** The main screen of the logged-in member, once it knows the cart. */
    static MainActivity mainWithCart() {
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> main.findViewById(R.id.amountView).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The member's whole cart, settled from the cart bar of the main screen. */
    static OrderSettlementActivity settleCart() {
        MainActivity main = mainWithCart();
        main.findViewById(R.id.layout_pay).performClick();
        OrderSettlementActivity settle = start(OrderSettlementActivity.class, nextStarted(main));
        waitUntil(() -> text(settle, R.id.addr).startsWith("收获地址:") && text(settle, R.id.total_money2).startsWith("¥"));
        return settle;
    }

    /** The settlement's footer under the lines (coupon, subtotal, fee, delivery time, remark). */
    static View footer(OrderSettlementActivity settle) {
        View list = settle.findViewById(R.id.recyview);
        return row(list, itemCount(list) - 1);
    }

    /** An order as the stand-in keeps it. */
    static JsonObject stored(String id) {
        for (JsonElement e : TestSupport.backend().store().orders.getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }
}
