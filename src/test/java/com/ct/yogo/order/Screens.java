package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.OrderSettlementActivity;
import com.ct.yogo.activity.SplashActivity;
import com.ct.yogo.bean.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shehuan.nicedialog.BaseNiceDialog;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the order-area tests share: a clean start and ways to reach the views of the running screens. */
final class Screens {
    static final String NOT_PAID = "202506221015300006";
    static final String DELIVERY = "202506181630120004";

    private Screens() {
    }

    /** A reseeded stand-in, no cart or payment left over, the init params as the Splash loads them; member 1 logged in. */
    static void freshStart() {
        TestSupport.backend().reset();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CTApplication.shoopingCartCount = 0;
        CTApplication.shoopingCartList.clear();
        CTApplication.shoopingCartPrice = 0;
        CTApplication.shoopingCartDiscountPrice = 0;
        CTApplication.payOrderId = null;
        CTApplication.payOrderStyle = null;
        CTApplication.payOrderPrice = null;
        CTApplication.payStatus = 0;
        CTApplication.todayTimes.clear();
        CTApplication.allTimes.clear();
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        TestSupport.login("13800000001", "123456");
    }

    /** The main screen of the logged-in member, once it knows the cart. */
    static MainActivity mainWithCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.amountView).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The member's whole cart, settled from the cart bar of the main screen. */
    static OrderSettlementActivity settleCart() {
        MainActivity main = mainWithCart();
        main.findViewById(R.id.layout_pay).performClick();
        OrderSettlementActivity settle = Robolectric.buildActivity(OrderSettlementActivity.class, nextStarted(main)).setup().get();
        waitUntil(() -> text(settle, R.id.addr).startsWith("收获地址:") && text(settle, R.id.total_money2).startsWith("¥"));
        return settle;
    }

    /** The settlement's footer under the lines (coupon, subtotal, fee, delivery time, remark). */
    static View footer(OrderSettlementActivity settle) {
        RecyclerView list = settle.findViewById(R.id.recyview);
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    /** An order as the stand-in keeps it. */
    static JsonObject stored(String id) {
        for (JsonElement e : TestSupport.backend().store().orders.getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets animations and delayed posts run. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row view at a position, after laying the list out on a phone-sized area. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of data rows of a list (its empty view and footer not counted). */
    static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the app's latest custom toast, or null. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    /** A drag with the finger from (x0, y0) to (x1, y1). */
    static void drag(View view, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0));
        pass(400);
    }

    /** The newest shown NiceDialog of the screen, once its view exists. */
    static BaseNiceDialog dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> top(activity) != null);
        return top(activity);
    }

    private static BaseNiceDialog top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseNiceDialog && fragments.get(i).getView() != null) {
                return (BaseNiceDialog) fragments.get(i);
            }
        }
        return null;
    }

    /** The view of the main screen's fragment of that class. */
    static View tab(MainActivity main, Class<?> type) {
        pass(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }
}
