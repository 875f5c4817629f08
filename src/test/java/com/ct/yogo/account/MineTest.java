/*
 * Robolectric tests of the Mine tab for a logged-in member: what it shows, which screen and
 * "status" extra each entry leads to, how logging out and an unknown token reset the app, and that
 * a late order-count answer is dropped once the fragment is gone. openMine logs in through
 * TestSupport, starts MainActivity and checks the fourth tab. It keeps the activity and the Mine
 * fragment's view in the main and mine fields, so a test must call it before reading them.
 */
package com.ct.yogo.account;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.AboutActivity;
import com.ct.yogo.activity.CaptureScanActivity;
import com.ct.yogo.activity.CollectionActivity;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.FeedBackActivity;
import com.ct.yogo.activity.InfoActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.activity.MemberActivity;
import com.ct.yogo.activity.MsgActivity;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.SetActivity;
import com.ct.yogo.activity.StockActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.fragment.FragmentHome;
import com.ct.yogo.fragment.FragmentMine;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab of a logged-in member: what it shows, where each entry leads, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends Account {
    private MainActivity main;
    private View mine;

    private void openMine() {
        // The login comes before MainActivity starts, so the tab is built for a member already
        // logged in.
        TestSupport.login("13800000001", "123456");
        main = start(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        waitUntil(() -> true);
        mine = fragment(main, FragmentMine.class).getView();
    }

    @Test
    public void mineTabShowsTheMemberAndEachEntryOpensItsScreen() {
        // Set before openMine so the unread badge reads 3 when the tab is built.
        CTApplication.robotUnreadMsgCount = 3;
        openMine();
        assertEquals("测试用户", text(mine, R.id.pname));
        // The VIP line joins the grade name with the expiry time.
        assertEquals("铂金会员 2030-12-31 23:59:59到期", text(mine, R.id.vip_info));
        assertEquals("铂金会员", text(mine, R.id.iv_member_name));
        assertEquals(View.GONE, mine.findViewById(R.id.vip_not).getVisibility());
        assertEquals("3", text(mine, R.id.unreadmsg));
        // Order counts arrive after the tab is shown, so the evaluate badge is waited on before
        // all four counts are read.
        waitUntil(() -> mine.findViewById(R.id.evaluate_num).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.pending_payment_num, R.id.pending_delivery_num, R.id.pending_receipt_num, R.id.evaluate_num}) {
            assertEquals("1", text(mine, id));
        }
        ImageView head = mine.findViewById(R.id.headimg);
        waitUntil(() -> head.getDrawable() != null);
        Bitmap headBitmap = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // The head bitmap must not be created from the default_headimg resource, which shows the
        // member's own picture was loaded.
        assertNotEquals(R.drawable.default_headimg, shadowOf(headBitmap).getCreatedFromResId());

        // Each row gives an entry's view id, the activity it must start and, for the four
        // order-status entries, the "status" extra expected.
        Object[][] entries = {{R.id.update_info, InfoActivity.class}, {R.id.more_order, OrderActivity.class},
                {R.id.pending_payment, OrderActivity.class, 0}, {R.id.pending_delivery, OrderActivity.class, 1},
                {R.id.pending_receipt, OrderActivity.class, 2}, {R.id.completed, OrderActivity.class, 3},
                {R.id.about, AboutActivity.class}, {R.id.feedback, FeedBackActivity.class},
                {R.id.p_center, MemberActivity.class}, {R.id.activities, CouponActivity.class},
                {R.id.scan, CaptureScanActivity.class}, {R.id.stock, StockActivity.class},
                {R.id.msg_center, MsgActivity.class}, {R.id.set, SetActivity.class},
                {R.id.collection, CollectionActivity.class}};
        for (Object[] entry : entries) {
            click(mine, (Integer) entry[0]);
            Intent intent = nextStarted(main, (Class<?>) entry[1]);
            // -1 is what getIntExtra returns when no "status" extra is set, so two-element rows
            // pass only if the intent carries none; pending_receipt, for example, must carry 2.
            assertEquals(entry.length > 2 ? entry[2] : -1, intent.getIntExtra("status", -1));
        }
        // Customer service is checked by its toast rather than by a started screen.
        click(mine, R.id.customer_service);
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mine.findViewById(R.id.unreadmsg).getVisibility());
    }

    @Test
    public void logoutForgetsTheMemberAndGoesHome() {
        openMine();
        // A nonzero cart count, so that the reset to 0 on logout can be seen.
        CTApplication.shoopingCartCount = 2;
        click(mine, R.id.login_out);
        assertFalse(loggedIn());
        // The token entry is removed, not just emptied.
        assertNull(saved("token"));
        assertEquals(0, CTApplication.shoopingCartCount);
        // Logging out returns to the first tab, with Home shown and Mine hidden.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_1)).isChecked());
        assertTrue(fragment(main, FragmentHome.class).isVisible());
        assertTrue(fragment(main, FragmentMine.class).isHidden());

        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        // With nobody logged in, checking the Mine tab again leads to LoginActivity.
        LoginActivity login = open(main, LoginActivity.class);

        // a member with no grade and no head picture logs in after the platinum one
        type(login, R.id.phone, "13800000002");
        type(login, R.id.vcode, "654321");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        // For a member without a grade, the VIP line becomes the prompt to join and the grade
        // badge shows the plain member text.
        assertEquals("开通会员，享专属折扣", text(mine, R.id.vip_info));
        assertEquals("普通会员", text(mine, R.id.iv_member_name));
        ImageView head = mine.findViewById(R.id.headimg);
        waitUntil(() -> head.getDrawable() != null);   // the placeholder head picture, which Glide loads
        click(mine, R.id.update_info);
        ImageView infoHead = open(main, InfoActivity.class).findViewById(R.id.headimg);
        waitUntil(() -> infoHead.getDrawable() != null);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() {
        TestSupport.login("13800000001", "123456");
        main = start(MainActivity.class, new Intent());
        // Tokens are dropped after MainActivity starts but before the Mine tab is checked, so the
        // request the tab makes carries a token the backend no longer knows.
        backend.store().forgetTokens("1");
        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        waitForToast("登录已失效");
        waitUntil(() -> !loggedIn());
        // The saved id is cleared too, and the app is back on the Home tab.
        assertNull(saved("id"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_1)).isChecked());
    }

    @Test
    public void orderCountsAnsweredAfterTheTabsViewIsGoneAreDropped() {
        openMine();
        waitUntil(() -> mine.findViewById(R.id.evaluate_num).getVisibility() == View.VISIBLE);
        FragmentMine fragment = fragment(main, FragmentMine.class);
        EventBus.getDefault().post(new MessageEvent("memberInfo"));   // asks for the order counts again
        // commitNow removes the fragment synchronously, so its view is gone before the answer to
        // the new request is handled.
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Lets the pending answers be delivered; the test fails if handling one against the gone
        // view throws.
        TestSupport.waitForAnswers();
        assertNull(fragment.getView());
    }
}
