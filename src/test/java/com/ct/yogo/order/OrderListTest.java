package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.order.Screens.dialog;
import static com.ct.yogo.order.Screens.nextStarted;
import static com.ct.yogo.order.Screens.row;
import static com.ct.yogo.order.Screens.rows;
import static com.ct.yogo.order.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderActivity;
import com.ct.yogo.activity.OrderStatusActivity;
import com.ct.yogo.fragment.FragmentMine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** "My orders": the status tabs, paging, confirming receipt, rating with photos, the order's track. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private static final String DELIVERY = "202506181630120004";

    @Before
    public void setUp() {
        Screens.freshStart();
        TestSupport.login("13800000001", "123456");
    }


    /** The "配送中" entry of the mine tab opens the list on its status tab. */
    private static OrderActivity ordersFromMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_4).performClick();
        Screens.pass(0);
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) mine = f.getView();
        }
        mine.findViewById(R.id.pending_receipt).performClick();
        Intent intent = nextStarted(main);
        assertEquals(2, intent.getIntExtra("status", -1));
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    @Test
    public void tabsTrackConfirmRateWithPhotoAndPaging() throws Exception {
        OrderActivity orders = ordersFromMine();
        TabLayout tabs = orders.findViewById(R.id.tabs);
        assertEquals(3, tabs.getSelectedTabPosition());
        RecyclerView list = orders.findViewById(R.id.recyview);
        waitUntil(() -> rows(list) == 1);
        assertEquals("配送中", text(row(list, 0), R.id.progress));
        assertEquals("五常稻花香大米", text(row(list, 0), R.id.name));
        assertEquals("¥69.00", text(row(list, 0), R.id.total));

        // the order's track, newest first
        row(list, 0).findViewById(R.id.status).performClick();
        OrderStatusActivity track = Robolectric.buildActivity(OrderStatusActivity.class, nextStarted(orders)).setup().get();
        RecyclerView steps = track.findViewById(R.id.recyview);
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals("配送人员正在为您配送商品,请您保持电话畅通", text(row(steps, 0), R.id.content));
        assertEquals("创建订单成功", text(row(steps, 2), R.id.content));

        // confirm receipt
        Screens.pass(1000);
        row(list, 0).findViewById(R.id.confirm).performClick();
        waitUntil(() -> rows(list) == 0);
        assertEquals("已完成", Screens.toast());
        assertEquals("SUCCESS", Screens.stored(DELIVERY).get("orderStatus").getAsString());

        // rate it with a photo picked through Matisse and uploaded to Qiniu (the stand-in)
        ((View) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(4)).performClick();
        waitUntil(() -> rows(list) == 2);
        assertEquals("待评价", text(row(list, 0), R.id.progress));
        row(list, 0).findViewById(R.id.btn).performClick();
        View rate = dialog(orders).getView();
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rate.findViewById(R.id.content)).setText("米很香");
        rate.findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(300, pick.requestCode);
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = File.createTempFile("rice", ".png");
        Files.write(file.toPath(), photo);
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(matisse).getNextStartedActivityForResult();
        shadowOf(matisse).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(orders).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(matisse).getResultIntent());
        RecyclerView photos = rate.findViewById(R.id.recyclerview);
        assertEquals(1, rows(photos));
        rate.findViewById(R.id.submit).performClick();
        waitUntil(() -> rows(list) == 1);
        assertEquals("评价成功", Screens.toast());
        JsonObject rated = Screens.stored(DELIVERY);
        assertEquals(4, rated.get("score").getAsInt());
        assertEquals("米很香", rated.get("commentConent").getAsString());
        JsonArray images = rated.getAsJsonArray("commentImages");
        assertEquals(1, images.size());
        String url = images.get(0).getAsString();
        assertTrue(url, url.startsWith(TestSupport.backend().url() + "/files/"));
        assertArrayEquals(photo, TestSupport.backend().store().file(url.substring(url.lastIndexOf('/') + 1)));

        // all orders, 20 a page: pulling up at the end of the first page brings the rest
        JsonArray stored = TestSupport.backend().store().orders.getAsJsonArray("orders");
        for (int i = 0; i < 20; i++) {
            JsonObject old = Screens.stored(DELIVERY).deepCopy();
            old.addProperty("id", "2024010100000" + (100 + i));
            old.addProperty("createTime", "2024-01-01 00:00:" + (10 + i));
            stored.add(old);
        }
        ((View) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0)).performClick();
        waitUntil(() -> rows(list) == 20);
        pullUp(orders.findViewById(R.id.swipeLayout), list);
        waitUntil(() -> rows(list) == 26);
    }

    /** Scrolls to the end of the list, then drags up. */
    private static void pullUp(View refresh, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        refresh.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 720, 1200);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 900, 0));
        for (int y = 860; y >= 500; y -= 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 - y, MotionEvent.ACTION_MOVE, 360, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 360, 500, 0));
    }
}
