package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.rows;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coupons of a settlement (cart 51.40): which apply, the optimal one, another one chosen, a refused one. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private JsonArray assignments;

    @Before
    public void setUp() {
        Screens.freshStart();
        // member 1 also holds 满100减20 (2), 全场9.5折 (3) and 5元代金券 (4)
        assignments = TestSupport.backend().store().memberById("1").getAsJsonArray("couponAssignments");
        for (JsonElement info : TestSupport.backend().store().services.getAsJsonArray("couponInfos")) {
            int id = info.getAsJsonObject().get("id").getAsInt();
            if (id == 1) continue;
            JsonObject assignment = new JsonObject();
            assignment.addProperty("id", id);
            assignment.addProperty("couponId", id);
            assignment.addProperty("hasGetCoupon", 1);
            assignment.add("couponInfo", info.deepCopy());
            assignments.add(assignment);
        }
    }

    private static View couponList(OrderSettlementActivity settle) {
        Screens.pass(1000);
        SettlementTest.footer(settle).findViewById(R.id.gd_coupon_layout).performClick();
        View coupons = dialog(settle).getView();
        waitUntil(() -> rows(coupons.findViewById(R.id.recyview)) > 0);
        return coupons;
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.check)).isChecked();
    }

    @Test
    public void optimalOtherChosenAndRefused() {
        OrderSettlementActivity settle = SettlementTest.settleCart();
        View footer = SettlementTest.footer(settle);
        assertEquals("-¥10.0", text(footer, R.id.gd_coupon));

        View coupons = couponList(settle);
        RecyclerView list = coupons.findViewById(R.id.recyview);
        assertEquals(3, rows(list));    // 满100减20 doesn't apply to 51.40
        assertEquals("满50减10", text(row(list, 0), R.id.title));
        assertEquals("全场9.5折", text(row(list, 1), R.id.title));
        assertEquals("9.5", text(row(list, 1), R.id.discount));
        assertEquals("¥5", text(row(list, 2), R.id.money));
        assertTrue(checked(list, 0));
        row(list, 1).performClick();
        assertTrue(checked(list, 1) && !checked(list, 0));
        coupons.findViewById(R.id.sure).performClick();
        waitUntil(() -> "¥53.83".equals(text(settle, R.id.total_money2)));
        assertEquals("9.5折", text(footer, R.id.gd_coupon));
        assertEquals("¥48.83", text(footer, R.id.total_money1));

        // the voucher, spent elsewhere meanwhile: the server refuses it, the screen drops it
        View again = couponList(settle);
        RecyclerView againList = again.findViewById(R.id.recyview);
        assertTrue(checked(againList, 1));
        row(againList, 2).performClick();
        assignments.get(3).getAsJsonObject().addProperty("used", "elsewhere");
        again.findViewById(R.id.sure).performClick();
        waitUntil(() -> "该优惠券不可用".equals(Screens.toast()));
        assertEquals("选择优惠券", text(footer, R.id.gd_coupon));
    }
}
