package com.ct.yogo;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.UserInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests of all areas share: a reseeded stand-in and a clean app before each test, and the steps a user
 * takes on a screen and what they read off it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    protected Backend backend;

    /**
     * Reseeds the stand-in and resets the app's state that outlives a test in the same sandbox: the login, the
     * cart and payment statics of CTApplication, the default EventBus (the activities of an earlier test are still
     * registered on it) and ButterKnife's debounced clicks.
     */
    @Before
    public void resetApp() throws ReflectiveOperationException {
        backend = TestSupport.backend();
        backend.reset();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CTApplication.shoopingCartCount = 0;
        CTApplication.shoopingCartList.clear();
        CTApplication.shoopingCartPrice = 0;
        CTApplication.shoopingCartDiscountPrice = 0;
        CTApplication.skuMap.clear();
        CTApplication.payOrderId = null;
        CTApplication.payOrderStyle = null;
        CTApplication.payOrderPrice = null;
        CTApplication.payStatus = 0;
        CTApplication.robotUnreadMsgCount = 0;
        CTApplication.todayTimes.clear();
        CTApplication.allTimes.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // DebouncingOnClickListener ignores clicks from the first one until a post on the main looper runs; a test
        // that ends right after a click would leave them ignored for the next test (the flag is a library static)
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, String key, Serializable value) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
    }

    /** The intent of the next activity this one started, once it has started one. */
    protected static Intent nextStarted(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The same, checked to start the given class. */
    protected static Intent nextStarted(Activity from, Class<?> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity started next, checked to be of the given class, started itself. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, nextStarted(from, type));
    }

    /** The class name of the next activity this one has started, or null (it does not wait). */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    protected static List<String> texts(View view) {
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

    /** The text of the app's latest custom toast (CustomToastView), or null. */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.content);
    }

    /** Waits for the app's toast with this text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The view of the row at the position of a RecyclerView (the list is scrolled to it first). */
    protected static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The items of a RecyclerView's adapter (an empty view, a header or a footer counts as one). */
    protected static int itemCount(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The number of data rows of a list (its empty view and footer not counted). */
    protected static int rows(View list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData().size();
    }

    /** The first fragment of that class the activity holds, once the main looper has run. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The dialog of this type the activity shows, once its view is made; the main looper's clock is then moved on
     * past the short delays a dialog posts before asking for its data (CommodityDialog waits 100 ms).
     */
    protected static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> shownDialog(activity, type) != null && shownDialog(activity, type).getView() != null);
        moveClockOn(200);
        return shownDialog(activity, type);
    }

    /** The last added dialog of this type that is still showing, or null. */
    protected static <T extends DialogFragment> T shownDialog(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) found = type.cast(f);
        }
        return found;
    }

    /** Lets the paused main looper's clock run on, running the delayed posts and animations due meanwhile. */
    protected static void moveClockOn(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger drag down the middle of the view (dy > 0: a pull to refresh) or up it (dy < 0: a pull for more). */
    protected static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        drag(view, x, y, x, y + dy);
    }

    /** A drag with the finger from (x0, y0) to (x1, y1), then the clock moved on past its animation. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0));
        moveClockOn(400);
    }
}
