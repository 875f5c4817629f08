package com.ct.yogo.catalog;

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
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.view.CommodityDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the catalog tests share: a reseeded stand-in, no login, an empty cart, and what they read off the screen. */
@RunWith(RobolectricTestRunner.class)
abstract class CatalogCase {
    Backend backend;

    @Before
    public void reset() {
        backend = TestSupport.backend();
        backend.reset();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CTApplication.shoopingCartCount = 0;
        CTApplication.shoopingCartList.clear();
        CTApplication.shoopingCartPrice = 0;
        CTApplication.shoopingCartDiscountPrice = 0;
        CTApplication.skuMap.clear();
        CTApplication.app_DOWNLOAD_URL = backend.url() + "/files/app.apk";
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, String key, Serializable value) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value))
                .setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    static boolean gone(FragmentActivity activity, Class<?> dialog) {
        return activity.getSupportFragmentManager().findFragmentByTag(dialog.getName()) == null;
    }

    /** Opens the product's dialog by its id and waits for its data. */
    static CommodityDialog product(MainActivity main, int id) {
        CommodityDialog.newInstance(id).show(main.getSupportFragmentManager());
        CommodityDialog dialog = dialog(main, CommodityDialog.class);
        later();
        waitUntil(() -> text(dialog.getView(), R.id.title).length() > 0);
        return dialog;
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a list (its empty view counts as one). */
    static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (Object product : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            names.add(((ProductBean) product).getName());
        }
        return names;
    }

    static void waitForNames(View list, String... names) {
        waitUntil(() -> names(list).equals(Arrays.asList(names)));
    }

    /** The app's own toast text (CustomToastView). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.content);
    }

    /** Lets the clock run on: the dialogs ask for their data 100 ms after they are made. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** A finger drag down (dy > 0: a pull to refresh) or up (dy < 0: a pull for more). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
