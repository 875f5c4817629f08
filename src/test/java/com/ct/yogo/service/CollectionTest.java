/*
 * Drives the collection screen against the backend's store: every test logs in member 1 and opens
 * the screen in the setup, then waits until both collected products are bound before it acts.
 * Assertions read the member's collectProductIds back from the store as JSON text, so they check
 * the ids and their order, not only the count. Clicks are followed by an idle main looper or by
 * waitUntil, because selection handlers and the removal and refresh answers do not finish inside
 * the click.
 */
package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CollectionActivity;
import com.ct.yogo.view.CommodityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collected products: the list, removing the selected ones, (un)collecting from the product dialog. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends Screens {
    /**
     * Set in the setup before each test and shared by all of them.
     */
    private CollectionActivity activity;
    private RecyclerView list;

    /**
     * Waits for the first view holder as well as the count, so the first row is laid out before
     * any test reads it.
     */
    @Before
    public void openCollection() {
        TestSupport.login("13800000001", "123456");
        activity = start(CollectionActivity.class);
        list = activity.findViewById(R.id.recyview);
        waitUntil(() -> itemCount(list) == 2 && list.findViewHolderForAdapterPosition(0) != null);
    }

    /**
     * Serialises the member's collected ids, "[1,2]" at the start, so a test compares the whole
     * list in order.
     */
    private String collected() {
        return backend.store().memberById("1").get("collectProductIds").toString();
    }

    @Test
    public void removesTheSelectedProducts() {
        assertEquals("海南贵妃芒果", text(row(list, 0), R.id.name));
        assertEquals("进口香蕉", text(row(list, 1), R.id.name));
        // Edit mode relabels the edit button and shows the bottom bar that holds delete and
        // check-all.
        click(activity, R.id.edit);
        assertEquals("取消", text(activity.findViewById(R.id.edit), R.id.done));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btm_layout).getVisibility());
        row(list, 0).performClick();
        // Idling lets the row's selection handler run before delete reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.delete);
        waitUntil(() -> itemCount(list) == 1);
        // Only the first row, product 1, was selected, so the store keeps [2].
        assertEquals("[2]", collected());
        assertEquals("进口香蕉", text(row(list, 0), R.id.name));
    }

    @Test
    public void aPullDownClearsTheSelection() {
        click(activity, R.id.edit);
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dropping product 1 in the store directly means the refresh after the pull returns only
        // product 2.
        backend.store().memberById("1").getAsJsonArray("collectProductIds").remove(0);   // uncollected elsewhere
        drag(activity.findViewById(R.id.swipeLayout), 300);
        waitUntil(() -> itemCount(list) == 1);
        // The second row was checked before the pull, and the refusal toast shows that the refresh
        // dropped that selection.
        click(activity, R.id.delete);
        waitForToast("请选择要取消收藏的商品");
        assertEquals("[2]", collected());
        assertEquals("进口香蕉", text(row(list, 0), R.id.name));
    }

    @Test
    public void refusesAnEmptySelectionAndRemovesAllWhenAllAreChecked() {
        click(activity, R.id.edit);
        click(activity, R.id.delete);
        waitForToast("请选择要取消收藏的商品");
        assertEquals("[1,2]", collected());
        click(activity, R.id.check_all);
        click(activity, R.id.delete);
        waitUntil(() -> "[]".equals(collected()));
        // With nothing collected, the list shows a single empty-state row at position 0.
        waitUntil(() -> text(row(list, 0), R.id.empty_content).equals("暂无收藏数据,点击刷新"));
    }

    @Test
    public void theProductDialogUncollectsAndCollectsAgain() {
        // Outside edit mode, a row click opens the product dialog instead of toggling a selection.
        row(list, 1).performClick();
        CommodityDialog dialog = dialog(activity, CommodityDialog.class);
        waitUntil(() -> "进口香蕉".equals(text(dialog.getView(), R.id.title)));
        dialog.getView().findViewById(R.id.collection).performClick();
        waitForToast("取消成功");
        assertEquals("[1]", collected());
        // The same button toggles: the first click removed product 2, and this one appends it
        // again, giving [1,2].
        dialog.getView().findViewById(R.id.collection).performClick();
        waitForToast("收藏成功");
        assertEquals("[1,2]", collected());
    }
}
