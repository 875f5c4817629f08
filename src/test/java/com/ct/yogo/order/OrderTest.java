/*
 * Walks member 1's orders through the order list and one order's detail screen, comparing each row
 * and screen with the orders the backend store keeps. Tests change the stored orders directly,
 * such as status, creation time or extra copies, then wait for the screens to catch up. Covered
 * are the tab a profile entry opens, the track, confirming receipt, rating with a picked photo,
 * prices with a coupon, cash payment, the per-state buttons, the payment time running out on
 * screen and on the server, and paging of the full list.
 */
package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.OrderDetailActivity;
import com.ct.yogo.activity.OrderStatusActivity;
import com.ct.yogo.activity.PayFailedActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.fragment.FragmentMine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** "My orders" and one order's detail: tabs, paging, the track, receipt, rating with a photo, prices, states. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends OrderCase {
    /**
     * A TabLayout's first child is the strip of tab views; clicking the view at a position selects
     * that tab as a tap would.
     */
    private static void selectTab(TabLayout tabs, int position) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    /**
     * Opens the order at a list position and starts the detail screen from the intent that click
     * produced.
     */
    private static OrderDetailActivity detail(OrderActivity orders, int position) {
        row(orders.findViewById(R.id.recyview), position).performClick();
        return start(OrderDetailActivity.class, nextStarted(orders));
    }

    @Test
    public void tabsTrackConfirmRateWithPhotoAndPaging() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_4).performClick();
        fragment(main, FragmentMine.class).getView().findViewById(R.id.pending_receipt).performClick();    // 配送中
        OrderActivity orders = start(OrderActivity.class, nextStarted(main));
        TabLayout tabs = orders.findViewById(R.id.tabs);
        // The profile tab's entry opens the list on tab 3, which holds the one order being
        // delivered.
        assertEquals(3, tabs.getSelectedTabPosition());
        RecyclerView list = orders.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 1);

        row(list, 0).findViewById(R.id.status).performClick();
        OrderStatusActivity track = start(OrderStatusActivity.class, nextStarted(orders));
        RecyclerView steps = track.findViewById(R.id.recyview);
        // Three track steps, newest first: the delivery step on top and order creation at the
        // bottom.
        assertEquals(3, rows(steps));
        assertEquals("配送人员正在为您配送商品,请您保持电话畅通", text(row(steps, 0), R.id.content));
        assertEquals("创建订单成功", text(row(steps, 2), R.id.content));

        moveClockOn(1000);
        row(list, 0).findViewById(R.id.confirm).performClick();
        // Confirming receipt takes the order off the delivering tab and writes SUCCESS into the
        // store.
        waitUntil(() -> rows(list) == 0);
        assertEquals("已完成", toast());
        assertEquals("SUCCESS", stored(DELIVERY).get("orderStatus").getAsString());

        // rate it: 4 stars, a text and a photo picked through Matisse, uploaded to the Qiniu stand-in
        selectTab(tabs, 4);
        // Tab 4 holds two orders; row 0 is the one just confirmed, as the later checks on
        // stored(DELIVERY) show.
        waitUntil(() -> rows(list) == 2);
        row(list, 0).findViewById(R.id.btn).performClick();
        View rate = dialog(orders, BaseNiceDialog.class).getView();
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rate.findViewById(R.id.content)).setText("米很香");
        rate.findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(orders).getNextStartedActivityForResult();
        // The rating dialog asks for a photo with request code 300.
        assertEquals(300, pick.requestCode);
        // Any few bytes do: the test only checks that the very same bytes reach the store.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("rice", ".png");
        Files.write(file.toPath(), photo);
        MatisseActivity matisse = start(MatisseActivity.class, pick.intent);
        // Matisse starts its own picker for a result; answering it with the temp file's Uri lets
        // Matisse build the result it returns.
        shadowOf(matisse).receiveResult(shadowOf(matisse).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Passes Matisse's result to the order screen as the answer to request 300, which puts the
        // photo into the dialog.
        shadowOf(orders).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(matisse).getResultIntent());
        assertEquals(1, rows(rate.findViewById(R.id.recyclerview)));
        rate.findViewById(R.id.submit).performClick();
        // Submitting removes the rated order from the tab, leaving one.
        waitUntil(() -> rows(list) == 1);
        assertEquals("评价成功", toast());
        JsonObject rated = stored(DELIVERY);
        assertEquals(4, rated.get("score").getAsInt());
        assertEquals("米很香", rated.get("commentConent").getAsString());
        String url = rated.getAsJsonArray("commentImages").get(0).getAsString();
        // The photo is uploaded and its URL stored with the rating under the backend's files path.
        assertTrue(url, url.startsWith(backend.url() + "/files/"));
        // The URL's last path segment is the key under which the store keeps the uploaded bytes.
        assertArrayEquals(photo, backend.store().file(url.substring(url.lastIndexOf('/') + 1)));

        // all orders, 20 a page: pulling up at the end brings the rest
        JsonArray all = backend.store().orders.getAsJsonArray("orders");
        // Adds 20 copies of the order with ids ending 10 to 29 and old creation times, giving 6 +
        // 20 = 26 orders.
        for (int i = 10; i < 30; i++) {
            JsonObject old = stored(DELIVERY).deepCopy();
            old.addProperty("id", "20240101000000" + i);
            old.addProperty("createTime", "2024-01-01 00:00:" + i);
            all.add(old);
        }
        selectTab(tabs, 0);
        // The all tab loads only the first page of 20.
        waitUntil(() -> rows(list) == 20);
        View refresh = orders.findViewById(R.id.swipeLayout);
        backend.stop();    // the first pull fails: the next one brings the same page
        for (int pull = 0; pull < 2; pull++) {
            // Puts the last loaded row in view so the pull-up starts at the end of the list.
            list.scrollToPosition(19);
            // Gives the swipe layout a real size so the drag from y 900 up to y 500 lands inside
            // it.
            refresh.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            refresh.layout(0, 0, 720, 1200);
            drag(refresh, 360, 900, 360, 500);
            TestSupport.waitForAnswers();
            // The backend runs again after each pull, so the second pull reaches it.
            Backend.start(0);
        }
        // The second pull brings the remaining 6: 20 + 6 = 26.
        waitUntil(() -> rows(list) == 26);
    }

    @Test
    public void detailLinesPricesCouponAndCashPay() {
        OrderActivity orders = start(OrderActivity.class);
        waitUntil(() -> rows(orders.findViewById(R.id.recyview)) == 6);
        OrderDetailActivity paid = detail(orders, 1);    // goods 59.40, 10 off
        assertEquals("订单编号  202506200912330005", text(paid, R.id.number));
        // The price shown is goods minus coupon, 59.40 - 10.00 = 49.40; the 5.00 fee is listed
        // apart and not added.
        assertEquals("¥49.40", text(paid, R.id.real_price));
        assertEquals("¥59.40", text(paid, R.id.total_price));
        assertEquals("  -¥10.00", text(paid, R.id.coupon_price));
        assertEquals("  ¥5.00", text(paid, R.id.delivery_price));
        RecyclerView lines = paid.findViewById(R.id.recyview);
        assertEquals(2, rows(lines));
        assertEquals("¥39.90", text(row(lines, 0), R.id.price));

        OrderDetailActivity notPaid = detail(orders, 0);
        // The not-paid order carries no coupon, so its coupon row is hidden.
        assertEquals(View.GONE, notPaid.findViewById(R.id.coupon_layout).getVisibility());
        moveClockOn(1500);
        // After a moment the content shows the countdown to the end of the payment time.
        assertTrue(text(notPaid, R.id.content).startsWith("您的订单已提交,请在"));
        notPaid.findViewById(R.id.pay).performClick();
        dialog(notPaid, BaseNiceDialog.class).getView().findViewById(R.id.cash).performClick();
        nextStarted(notPaid, PayFailedActivity.class);
        assertEquals("暂未查询到订单支付状态，请以最终结果为准", toast());
        // Cash ends on the failure screen, yet the order id was kept in the shared payOrderId.
        assertEquals(NOT_PAID, CTApplication.payOrderId);
    }

    /** progress text, then whether pay, status, confirm, rate and the bottom bar show. */
    private static String state(View row) {
        // One flag per view, 1 when shown: "待支付 10001" means pay and the bottom bar show while
        // status, confirm and rate do not.
        StringBuilder shown = new StringBuilder(text(row, R.id.progress)).append(' ');
        for (int id : new int[]{R.id.pay, R.id.status, R.id.confirm, R.id.btn, R.id.layout_btm}) {
            shown.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    /**
     * Rewrites the not-paid order's creation time to the given seconds before now, in the format
     * the stored orders use.
     */
    private static void madeAgo(long seconds) {
        stored(NOT_PAID).addProperty("createTime", LocalDateTime.now().minusSeconds(seconds)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    @Test
    public void eachStateThenThePaymentTimeRunsOut() {
        // 1780 s old is 20 s short of 30 minutes, so the order is still payable when the list
        // loads.
        madeAgo(30 * 60 - 20);
        OrderActivity orders = start(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 6);
        String[] expected = {"待支付 10001", "待配送 01001", "配送中 01101", "待评价 01011", "已完成 01001", "已过期 00000"};
        // One expected progress text and flag set per row, in list order.
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], state(row(list, i)));
        String[][] detail = {{"待配送", "您的订单已支付成功，正在安排配送人员为您配送商品"}, {"派送中", "您的订单正在配送中，请您保持电话畅通"},
                {"待评价", "您的订单已经配送完成，您的五星好评是我们继续努力的最好动力"}, {"已完成", "订单已完成，感谢您的惠顾"}};
        for (int i = 0; i < detail.length; i++) {
            // Rows 1 to 4 are the paid states; none of their detail screens offers pay.
            OrderDetailActivity screen = detail(orders, i + 1);
            assertEquals(detail[i][0] + detail[i][1], text(screen, R.id.status) + text(screen, R.id.content));
            assertEquals(View.GONE, screen.findViewById(R.id.pay).getVisibility());
        }

        OrderDetailActivity waiting = detail(orders, 0);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.pay).getVisibility());
        // 21 s later the remaining 20 s are gone: the detail screen turns to expired by itself and
        // hides pay.
        moveClockOn(21000);
        assertEquals("已过期", text(waiting, R.id.status));
        assertEquals(View.GONE, waiting.findViewById(R.id.pay).getVisibility());
        madeAgo(31 * 60);    // the server's time runs out too
        OrderActivity again = start(OrderActivity.class);
        RecyclerView list2 = again.findViewById(R.id.recyview);
        // A fresh list built from the server's data shows row 0 expired with every button hidden.
        waitUntil(() -> rows(list2) == 6 && "已过期 00000".equals(state(row(list2, 0))));
    }
}
