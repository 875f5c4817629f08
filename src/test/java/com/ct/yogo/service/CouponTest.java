/*
 * Checks the coupon centre against the backend's store. openList starts the screen and waits for
 * the four seeded coupons, and received() reads member 1's couponAssignments array, so tests can
 * both assert on it and append to it. One test follows a receive through its toast, the relabelled
 * button and the new assignment, then adds an assignment behind the screen's back and expects the
 * backend's refusal as a toast. The other reads each coupon kind's fields and their visibility,
 * then logs out to check the redirect to login and the empty state.
 */
package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.bean.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon centre: the coupons on offer, receiving one, and how each kind of coupon is shown. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends Screens {
    /**
     * Gson hands back the stored array itself, so adding to it changes what the backend sees,
     * which the first test relies on.
     */
    private JsonArray received() {
        return backend.store().memberById("1").getAsJsonArray("couponAssignments");
    }

    /**
     * Four rows is the number the seeded coupon list gives; waiting for it means the data has
     * loaded.
     */
    private RecyclerView openList() {
        CouponActivity activity = start(CouponActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyview);
        waitUntil(() -> itemCount(list) == 4);
        return list;
    }

    @Test
    public void receivesACouponAndIsToldWhenItWasAlreadyReceived() {
        TestSupport.login("13800000001", "123456");
        RecyclerView list = openList();
        // Coupon 1 is already assigned to member 1, so its button starts disabled with the
        // received label.
        assertEquals("已领券", text(row(list, 0), R.id.get));
        assertFalse(row(list, 0).findViewById(R.id.get).isEnabled());
        assertEquals("立即领券", text(row(list, 1), R.id.get));

        row(list, 1).findViewById(R.id.get).performClick();
        waitForToast("领取成功");
        waitUntil(() -> "已领券".equals(text(row(list, 1), R.id.get)));
        // The one seeded assignment plus the new one gives 2, and the new entry is appended last,
        // with couponId 2.
        assertEquals(2, received().size());
        assertEquals(2, received().get(1).getAsJsonObject().get("couponId").getAsInt());

        // coupon 3 is received elsewhere after the list was shown: the stand-in's answer is shown
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("couponId", 3);
        received().add(elsewhere);
        // The row still offers the coupon because the list was not refreshed; the backend refuses,
        // and the store keeps three entries instead of gaining a fourth.
        row(list, 2).findViewById(R.id.get).performClick();
        waitForToast("您已领取过该优惠券");
        assertEquals(3, received().size());
    }

    @Test
    public void eachKindOfCouponShowsItsAmountAndTermAndTheCentreAsksForALogin() {
        TestSupport.login("13800000001", "123456");
        RecyclerView list = openList();
        // Row 0 is a full-minus coupon: the amount and the threshold tag are shown, and the
        // discount field is hidden.
        View fullMinus = row(list, 0);
        assertEquals("满减券", text(fullMinus, R.id.style));
        assertEquals("¥10", text(fullMinus, R.id.money));
        assertEquals("(满50减)", text(fullMinus, R.id.tag));
        assertTrue(fullMinus.findViewById(R.id.tag).isShown());
        assertFalse(fullMinus.findViewById(R.id.discount).isShown());
        assertEquals("2025.06.01 00:00:00 - 2030.12.31 23:59:59", text(fullMinus, R.id.time));
        // A discount coupon shows its rate in place of a money amount.
        View discount = row(list, 2);
        assertEquals("折扣券", text(discount, R.id.style));
        assertEquals("9.5", text(discount, R.id.discount));
        assertTrue(discount.findViewById(R.id.discount).isShown());
        assertFalse(discount.findViewById(R.id.money).isShown());
        // This coupon's term shows a fixed open-ended label in place of an end date.
        assertEquals("2025.06.01 00:00:00 - 永久", text(discount, R.id.time));
        View voucher = row(list, 3);
        assertEquals("代金券", text(voucher, R.id.style));
        assertEquals("¥5", text(voucher, R.id.money));
        assertTrue(voucher.findViewById(R.id.money).isShown());
        assertFalse(voucher.findViewById(R.id.tag).isShown());

        // Clearing the stored login makes the next start redirect to LoginActivity; after idling,
        // the screen still shows a single empty-state row instead of coupons.
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CouponActivity activity = start(CouponActivity.class);
        assertEquals(LoginActivity.class.getName(), started(activity));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView empty = activity.findViewById(R.id.recyview);
        assertEquals(1, itemCount(empty));
        assertTrue(text(row(empty, 0), R.id.empty_content).contains("暂时没有可以领取的优惠券"));
    }
}
