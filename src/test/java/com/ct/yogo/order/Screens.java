package com.ct.yogo.order;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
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
    private Screens() {
    }

    /** A reseeded stand-in, no login, no cart or payment left over, then the init params as the Splash loads them. */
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
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash);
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

    /** The text of the app's latest custom toast. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    /** The newest shown NiceDialog of the screen, once its view exists. */
    static BaseNiceDialog dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> top(activity) != null);
        return top(activity);
    }

    static int dialogCount(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseNiceDialog && f.getView() != null) n++;
        }
        return n;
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
}
