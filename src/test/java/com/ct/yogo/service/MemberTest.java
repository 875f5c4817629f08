/*
 * Exercises the VIP centre against the backend's store for two members: member 1 starts at a
 * grade, and member 2 has none. open logs in and waits for the four points products, cart filters
 * a member's cart lines by purchaseWay, and vipOrders reads the orders recorded by paying. Joining
 * or upgrading goes through two NiceDialogs in order, a confirmation and then a pay-way chooser.
 * The tests check the recorded order while the member's grade stays unchanged; the screen only
 * turns into a member's once the test itself sets a grade in the store and posts paySuccess on the
 * EventBus.
 */
package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.MemberActivity;
import com.ct.yogo.bean.MessageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shehuan.nicedialog.NiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VIP centre: grades, points products, paying for a grade (never paid here), the gift. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends Screens {
    /**
     * Four points products is the count the seeded list gives, so once it is reached the screen's
     * data has loaded.
     */
    private MemberActivity open(String telephone, String password) {
        TestSupport.login(telephone, password);
        MemberActivity activity = start(MemberActivity.class);
        RecyclerView points = activity.findViewById(R.id.exchange_recyview);
        waitUntil(() -> itemCount(points) == 4);
        return activity;
    }

    /** The member's cart lines bought this way (the seed's cart holds NORMAL lines). */
    private List<JsonObject> cart(String memberId, String purchaseWay) {
        List<JsonObject> lines = new ArrayList<>();
        // Reads the carts object keyed by member id; Gson gives null for a member with no entry
        // there, and the loop would then throw.
        for (JsonElement e : backend.store().orders.getAsJsonObject("carts").getAsJsonArray(memberId)) {
            JsonObject line = e.getAsJsonObject();
            if (purchaseWay.equals(line.get("purchaseWay").getAsString())) lines.add(line);
        }
        return lines;
    }

    private JsonArray vipOrders() {
        return backend.store().services.getAsJsonArray("vipOrders");
    }

    /** Confirms the open/upgrade/renew dialog and pays by the given way (R.id.alipay or R.id.wechat). */
    private void confirmAndPay(MemberActivity activity, int way) {
        NiceDialog confirm = dialog(activity, NiceDialog.class);
        confirm.getView().findViewById(R.id.sure).performClick();
        // The chooser replaces the confirmation, so waiting for a different shown NiceDialog
        // instance avoids clicking a pay way on the dialog that was just dismissed.
        waitUntil(() -> shownDialog(activity, NiceDialog.class) != confirm);
        dialog(activity, NiceDialog.class).getView().findViewById(way).performClick();
        // Callers then read vipOrders().get(0), which holds only because the store starts with no
        // VIP orders.
        waitUntil(() -> vipOrders().size() == 1);
    }

    @Test
    public void showsTheGradesUpgradesUnpaidByAlipayAndTakesTheGift() {
        MemberActivity activity = open("13800000001", "123456");
        // Member 1 starts at the platinum grade, id 1, which the grade check after paying
        // confirms.
        assertEquals("铂金会员", text(activity, R.id.member_level));
        assertEquals("铂金会员", text(activity, R.id.vip1));
        assertEquals("99.0", text(activity, R.id.member_price_bj));
        assertEquals("鲜榨橙汁", text(activity, R.id.gift_name));
        assertEquals("200", text(activity, R.id.integral_total));
        RecyclerView points = activity.findViewById(R.id.exchange_recyview);
        assertEquals("进口香蕉 1kg", text(row(points, 0), R.id.name));
        assertEquals("100积分", text(row(points, 0), R.id.price));

        activity.findViewById(R.id.level_up).performClick();
        NiceDialog levelUp = dialog(activity, NiceDialog.class);
        assertEquals("升级会员", text(levelUp.getView(), R.id.title));
        // The upgrade target is the next grade, gold, id 2, and its fee, term and discount are
        // built into one message.
        assertEquals("升级会员到黄金会员\n会员费用为199.0, 有效期365天, 商场折扣9.0折并赠送豪华礼品",
                text(levelUp.getView(), R.id.content));
        confirmAndPay(activity, R.id.alipay);
        JsonObject order = vipOrders().get(0).getAsJsonObject();
        assertEquals("UPGRADE", order.get("getVipMode").getAsString());
        assertEquals(2, order.get("gradeId").getAsInt());
        assertEquals("ALIPAY", order.get("payType").getAsString());
        // The app keeps the id of the order it is paying in CTApplication.payOrderId; matching it
        // ties the recorded order to that payment.
        waitUntil(() -> order.get("orderId").getAsString().equals(CTApplication.payOrderId));
        // No payment notice has come back, so the order stays unnotified and the grade stays at 1.
        assertEquals("NOT_NOTIFIED", order.get("notifyStatus").getAsString());
        assertEquals(1, backend.store().memberById("1").get("membershipGradeId").getAsInt());

        View gift = activity.findViewById(R.id.gift_receive);
        assertTrue(gift.isEnabled());
        // Taking the gift adds one VIP_GIFT cart line with SKU 701, and the button is disabled
        // afterwards.
        gift.performClick();
        waitForToast("已加入购物车!");
        assertFalse(gift.isEnabled());
        JsonObject line = cart("1", "VIP_GIFT").get(0);
        assertEquals(701, line.getAsJsonObject("productSku").get("id").getAsInt());
        // The cart count the app keeps is updated after the gift is added and reaches 3.
        waitUntil(() -> CTApplication.shoopingCartCount == 3);
    }

    @Test
    public void pointsProductsNeedEnoughPointsAndTheGiftIsTheMembersOwnGrade() {
        // Setting grade 2 before opening makes member 1 a gold member for this test, which changes
        // the gift on offer.
        backend.store().memberById("1").addProperty("membershipGradeId", 2);
        MemberActivity activity = open("13800000001", "123456");
        RecyclerView points = activity.findViewById(R.id.exchange_recyview);
        // Member 1's points are not enough for the fourth product, so it is refused, while the
        // first one is added.
        row(points, 3).findViewById(R.id.add).performClick();
        waitForToast("积分不足");
        row(points, 0).findViewById(R.id.add).performClick();
        waitForToast("已加入购物车!");
        JsonObject line = cart("1", "POINTS").get(0);
        // The POINTS line carries both the SKU, 201, and the id of the points product it came
        // from.
        assertEquals(201, line.getAsJsonObject("productSku").get("id").getAsInt());
        assertEquals(1, line.get("pointsProductId").getAsInt());
        assertTrue(activity.findViewById(R.id.gift_receive).isEnabled());   // no gift was taken

        // a gold member's gift: two of SKU 602, as the screen shows it
        assertEquals("黄油曲奇饼干", text(activity, R.id.gift_name));
        assertEquals("会员专享 可领2件", text(activity, R.id.gift_num));
        activity.findViewById(R.id.gift_receive).performClick();
        waitUntil(() -> cart("1", "VIP_GIFT").size() == 1);
        JsonObject gift = cart("1", "VIP_GIFT").get(0);
        assertEquals(602, gift.getAsJsonObject("productSku").get("id").getAsInt());
        assertEquals(2, gift.get("count").getAsInt());
    }

    @Test
    public void aNonMemberJoinsAGradeAndWechatPayNeedsTheApp() {
        // Member 2 has no grade, so the screen shows one column per grade to join and hides
        // upgrade and the gift.
        MemberActivity activity = open("13800000002", "654321");
        assertEquals("您还不是会员", text(activity, R.id.member_level));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.join_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.level_up).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gift_layout).getVisibility());
        View platinum = activity.findViewById(R.id.join_member_bj);   // each column shows one grade
        assertEquals("铂金会员", text(platinum, R.id.vip1));
        assertEquals("99.0", text(platinum, R.id.member_price_bj));
        assertEquals("9.5折", text(platinum, R.id.discount_bj));
        assertEquals("鲜榨橙汁*1", text(platinum, R.id.gift_bj));
        assertEquals("黄油曲奇饼干*2", text(activity.findViewById(R.id.join_member_hj), R.id.gift_hj));

        activity.findViewById(R.id.join_member_hj).performClick();
        NiceDialog join = dialog(activity, NiceDialog.class);
        assertEquals("开通会员", text(join.getView(), R.id.title));
        // Joining uses the same message text as an upgrade; only the title differs.
        assertTrue(text(join.getView(), R.id.content).startsWith("升级会员到黄金会员\n会员费用为199.0"));
        confirmAndPay(activity, R.id.wechat);
        JsonObject order = vipOrders().get(0).getAsJsonObject();
        assertEquals("BUY", order.get("getVipMode").getAsString());
        assertEquals(2, order.get("gradeId").getAsInt());
        assertEquals("WECHAT", order.get("payType").getAsString());
        // Choosing WeChat records a BUY order first, then the app finds no WeChat client and says
        // so; member 2's grade stays at 0.
        waitForToast("您还未安装微信客户端");
        assertEquals(0, backend.store().memberById("2").get("membershipGradeId").getAsInt());

        // once the grade is paid, the screen refreshes to a member's: no join options, upgrade and renewal shown
        backend.store().memberById("2").addProperty("membershipGradeId", 2);
        // paySuccess makes the screen reload the member, and because the store now says grade 2,
        // the reloaded screen is a member's.
        EventBus.getDefault().post(new MessageEvent("paySuccess"));
        waitUntil(() -> activity.findViewById(R.id.gift_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.join_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_up).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.renewal_fee).getVisibility());
    }
}
