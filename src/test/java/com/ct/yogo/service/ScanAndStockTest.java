/*
 * Looks up products by barcode from two screens and checks the member's inventory list. enter()
 * types a code and clicks a button; it is used both on the scan screen's code field and on the
 * manual entry screen opened from it. The stock tests read member 1's inventory, search it by
 * name, and pad it to 25 entries. Padding checks that binding the last row of the 20-row first
 * page asks for the next page, and that a page which failed is asked for again.
 */
package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.BarCodeActivity;
import com.ct.yogo.activity.CaptureScanActivity;
import com.ct.yogo.activity.StockActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.view.CommodityDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A product by its barcode (scan screen, typed code) and the member's inventory list. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndStockTest extends Screens {
    /**
     * Types before clicking, so the click sees the typed code.
     */
    private void enter(android.app.Activity activity, int field, String code, int button) {
        type(activity, field, code);
        click(activity, button);
    }

    @Test
    public void theScanScreenFromTheMineTabShowsTheScannedProduct() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_4).performClick();
        waitUntil(() -> main.findViewById(R.id.scan) != null);
        main.findViewById(R.id.scan).performClick();
        CaptureScanActivity scan = open(main, CaptureScanActivity.class);

        enter(scan, R.id.code, "6901234500302", R.id.search);
        CommodityDialog product = dialog(scan, CommodityDialog.class);
        waitUntil(() -> "烟台红富士苹果".equals(text(product.getView(), R.id.title)));
        product.getView().findViewById(R.id.close).performClick();
        // Closing the product dialog clears the code field, ready for the next lookup.
        waitUntil(() -> text(scan, R.id.code).isEmpty());

        enter(scan, R.id.code, "", R.id.search);
        waitForToast("条码不能为空!");
        enter(scan, R.id.code, "123", R.id.search);
        // A code with no product gives the not-found toast, while an empty code has its own toast.
        waitForToast("未找到该条形码的商品");
    }

    @Test
    public void aTypedBarCodeFromTheScanScreenShowsItsProduct() {
        TestSupport.login("13800000001", "123456");
        CaptureScanActivity scan = start(CaptureScanActivity.class);
        click(scan, R.id.manual);
        BarCodeActivity activity = open(scan, BarCodeActivity.class);
        enter(activity, R.id.content, "", R.id.add);   // nothing is asked
        enter(activity, R.id.content, "6901234500201", R.id.add);
        CommodityDialog product = dialog(activity, CommodityDialog.class);
        waitUntil(() -> "进口香蕉".equals(text(product.getView(), R.id.title)));
        // A second code on the same screen is looked up again and reports that nothing was found.
        enter(activity, R.id.content, "6901234599999", R.id.add);
        waitForToast("未找到该条形码的商品");
    }

    private RecyclerView openStock(int count) {
        StockActivity activity = start(StockActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyview);
        // Waiting for the first holder as well means rows can be read as soon as this returns.
        waitUntil(() -> itemCount(list) == count && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void listsAndSearchesTheInventory() {
        TestSupport.login("13800000001", "123456");
        RecyclerView list = openStock(7);
        assertEquals("海南贵妃芒果", text(row(list, 0), R.id.name));
        // The row formats the quantity with an x prefix and the price with two decimals, as in x3
        // and ¥12.80.
        assertEquals("x3", text(row(list, 0), R.id.quantity));
        assertEquals("规格:500g", text(row(list, 0), R.id.specification));
        assertEquals("¥12.80", text(row(list, 0), R.id.price));
        EditText search = ((android.app.Activity) list.getContext()).findViewById(R.id.searchContent);
        search.setText("苹果");
        // The search runs on the keyboard's search action, which the test fires directly after
        // setting the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> itemCount(list) == 1);
        assertEquals("烟台红富士苹果", text(row(list, 0), R.id.name));
    }

    /** Member 1's inventory filled up to 25 entries; an added one counts its own index. */
    private void fillInventoryTo25() {
        JsonArray inventory = backend.store().services.getAsJsonObject("inventories").getAsJsonArray("1");
        while (inventory.size() < 25) {
            JsonObject entry = new JsonObject();
            entry.addProperty("productSkuId", 901);
            // Each padded entry's count is its own index, so entry 24 shows x24 and entry 20 shows
            // x20.
            entry.addProperty("count", inventory.size());
            inventory.add(entry);
        }
    }

    @Test
    public void pagesTheInventoryByTwenty() {
        fillInventoryTo25();
        TestSupport.login("13800000001", "123456");
        // The first page holds 20 of the 25 entries; binding row 19, the last one, asks for the
        // next page.
        RecyclerView list = openStock(20);
        row(list, 19);
        waitUntil(() -> itemCount(list) == 25);
        assertEquals("x24", text(row(list, 24), R.id.quantity));
        // Idling again, and then checking that the count is still 25, shows that no further page
        // was added once all entries were in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, itemCount(list));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        fillInventoryTo25();
        TestSupport.login("13800000001", "123456");
        RecyclerView list = openStock(20);
        // With the backend stopped, the next page request fails; the finally block starts it again
        // whatever happens, so the rest of the test has a backend.
        backend.stop();
        try {
            row(list, 19);   // asks for the next page, which fails
            TestSupport.waitForAnswers();   // the failure comes
        } finally {
            Backend.start(0);
        }
        row(list, 0);   // far enough up for the last row to be bound anew on the way down
        row(list, 10);
        // Binding the last row again repeats the page request, which now succeeds and adds the
        // remaining five entries.
        row(list, 19);
        waitUntil(() -> itemCount(list) == 25);
        // Row 20 is the first entry of the second page, whose count is 20.
        assertEquals("x20", text(row(list, 20), R.id.quantity));
    }
}
