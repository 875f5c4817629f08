package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ct.yogo.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

/** Small helpers for the service screens' tests: rows of a list, the app's toast, a shown dialog. */
final class Screens {
    private Screens() {
    }

    /**
     * Lets ButterKnife's clicks through again: its DebouncingOnClickListener ignores clicks from the first one until
     * a post on the main looper runs, and a test that ends right after a click leaves them ignored for the next test
     * of the same sandbox (its flag is a static of a library class, which Robolectric does not reset).
     */
    static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the app's latest custom toast ("" when none was shown). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void awaitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The view of row position laid out by the list (the list is scrolled to it first). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The class name of the next activity this one started. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The dialog of this type the activity shows, once its view is made; the main looper's clock is then moved on
     * past the short delays a dialog posts before asking for its data (CommodityDialog waits 100 ms).
     */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> find(activity, type) != null && find(activity, type).getView() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return find(activity, type);
    }

    /** The last added dialog of this type that is still showing, or null. */
    static <T extends DialogFragment> T find(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) found = type.cast(f);
        }
        return found;
    }
}
