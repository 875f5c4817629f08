/*
 * Tests for the product dialog that product(main, 1) opens, checked against the backend store's
 * member and catalog JSON. They cover the logged-out redirect, the fields and lists the dialog
 * shows, like and collect toggles, the detail dialog, and adding a chosen SKU, after which the
 * cart count, the cart bar and the Cart tab all update. Other tests use untilRequested to step the
 * main looper until the dialog's request is out. They then check that taps made before the data
 * arrives open nothing, and that an answer reaching a closed dialog leaves nothing behind. The
 * last test edits the mango product's attributes and SKUs to test price lookup when a combination
 * has no SKU.
 */
package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.fragment.FragmentCart;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.DetailDialog;
import com.ct.yogo.view.LoadingDialog;
import com.ct.yogo.view.ProductDetailDialog;
import com.ct.yogo.view.ProductDetailDialogBackup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

/** The product dialog opened by a product id: what it shows, like and collect, details, and adding to the cart. */
public class ProductDialogTest extends CatalogCase {
    @Test
    public void theDialogShowsTheProductAndLikeAndCollectChangeTheStandInsState() {
        MainActivity main = main();
        // A logged-out like tap opens the login page and, as the following wait shows, closes the
        // product dialog.
        product(main, 1).getView().findViewById(R.id.praise).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        waitUntil(() -> shownDialog(main, CommodityDialog.class) == null);

        TestSupport.login("13800000001", "123456");
        View dialog = product(main, 1).getView();
        assertEquals("海南贵妃芒果", text(dialog, R.id.title));
        assertEquals("¥12.8-23.8", text(dialog, R.id.nPrice));
        assertEquals("原价: ¥15.8-28.8", text(dialog, R.id.oPrice));
        assertEquals("大家在说(2)", text(dialog, R.id.comment_total));
        assertEquals("28人点赞", text(dialog, R.id.praise));
        assertEquals(2, ((ViewPager) ((ViewGroup) dialog.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("[个头大，包装很好]", texts(row(dialog.findViewById(R.id.comment_list), 1)).toString());
        assertEquals("[满50减10]", texts(row(dialog.findViewById(R.id.coupon_view), 0)).toString());

        // member 1 likes and collects this product already
        JsonObject member = backend.store().memberById("1");
        // Member 1 already collects product 1, so this tap removes it, as the member's collect
        // list then shows.
        dialog.findViewById(R.id.collection).performClick();
        waitForToast("取消成功");
        assertFalse(member.getAsJsonArray("collectProductIds").contains(new JsonPrimitive(1)));
        // Liking is a toggle: the first tap lowers the count from 28 to 27, the second brings it
        // back to 28 and adds the id to the member's likes.
        dialog.findViewById(R.id.praise).performClick();
        waitUntil(() -> "27人点赞".equals(text(dialog, R.id.praise)));
        assertFalse(member.getAsJsonArray("likeProductIds").contains(new JsonPrimitive(1)));
        dialog.findViewById(R.id.praise).performClick();
        waitUntil(() -> "28人点赞".equals(text(dialog, R.id.praise)));
        assertEquals("点赞成功", toast());
        assertTrue(member.getAsJsonArray("likeProductIds").contains(new JsonPrimitive(1)));
        // The catalog's like count is back at its seeded value after one removal and one addition.
        assertEquals(28, backend.store().catalog.getAsJsonArray("products").get(0).getAsJsonObject().get("likeNum").getAsInt());

        dialog.findViewById(R.id.detail).performClick();
        View detail = dialog(main, DetailDialog.class).getView();
        // The first text of the detail dialog is skipped; the next ten are five label and value
        // pairs.
        assertEquals("[保质期, 7天, 销量, 356, 净含量, 500g/1kg, 生产日期, 2025-06-01, 其他, 请冷藏保存，尽快食用]",
                texts(detail).subList(1, 11).toString());
    }

    @Test
    public void addingFromTheDialogPutsTheChosenSkuInTheCartAndTheCountAndTheCartTabFollow() {
        TestSupport.login("13800000001", "123456");
        MainActivity main = main();
        // The Cart tab is opened first so that its list is loaded with the member's two seeded
        // lines before the add; it is then followed back on the Home tab.
        main.findViewById(R.id.rb_3).performClick();
        View cart = fragment(main, FragmentCart.class).getView().findViewById(R.id.recyview);
        waitUntil(() -> itemCount(cart) == 2);
        main.findViewById(R.id.rb_1).performClick();

        product(main, 1).getView().findViewById(R.id.add_shoopingcart).performClick();
        View sku = dialog(main, ProductDetailDialogBackup.class).getView();
        waitUntil(() -> true);
        assertEquals("海南贵妃芒果", text(sku, R.id.name));
        assertEquals("12.8-23.8", text(sku, R.id.price));
        // Choosing 1kg picks the SKU whose stock shows as 80.
        row(row(sku.findViewById(R.id.specification_view), 0).findViewById(R.id.recyclerView), 1).performClick();   // 1kg
        assertEquals("库存:80", text(sku, R.id.stock));
        sku.findViewById(R.id.add).performClick();
        // One tap on add raises the quantity shown to 2, which is the count then stored on the
        // cart line.
        assertEquals("2", text(sku, R.id.quantity));
        sku.findViewById(R.id.add_shoopingcart).performClick();
        // The Cart tab's list grows to 3 without being reopened, because it follows the add.
        waitUntil(() -> CTApplication.shoopingCartCount == 3 && itemCount(cart) == 3);
        assertEquals("已加入购物车!", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.amountView).getVisibility());
        JsonObject line = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1").get(2).getAsJsonObject();
        assertEquals(102, line.getAsJsonObject("productSku").get("id").getAsInt());
        assertEquals(2, line.get("count").getAsInt());
    }

    /** Runs the main looper's tasks one at a time until the shown dialog has asked for its data (its loading dialog is up). */
    private static void untilRequested(MainActivity main) {
        FragmentManager fragments = main.getSupportFragmentManager();
        // Each pass runs a single main-looper task and then commits pending fragment transactions,
        // so the loading dialog shows up as soon as the request starts; the loop does not end if
        // it never does.
        while (fragments.findFragmentByTag("LoadingDialog") == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            fragments.executePendingTransactions();
        }
    }

    @Test
    public void tapsBeforeTheAnswerDoNothingAndAnAnswerToAClosedDialogIsDropped() {
        MainActivity main = main();
        CommodityDialog.newInstance(1).show(main.getSupportFragmentManager());
        // The request is delayed, so the taps below land on a dialog that has no product yet.
        main.getSupportFragmentManager().executePendingTransactions();   // shown; its request waits 100 ms
        View dialog = shownDialog(main, CommodityDialog.class).getView();
        for (int id : new int[]{R.id.praise, R.id.collection, R.id.detail, R.id.add_shoopingcart, R.id.share}) {
            dialog.findViewById(id).performClick();
        }
        main.getSupportFragmentManager().executePendingTransactions();
        // No detail or SKU dialog opened and no activity started, so every early tap was ignored.
        assertNull(shownDialog(main, DetailDialog.class));
        assertNull(shownDialog(main, ProductDetailDialogBackup.class));
        assertNull(started(main));

        untilRequested(main);
        dialog.findViewById(R.id.close).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The loading dialog going away shows that the answer came back after the close and was
        // let go.
        waitUntil(() -> shownDialog(main, LoadingDialog.class) == null);

        ProductDetailDialog.newInstance(1).show(main.getSupportFragmentManager());
        untilRequested(main);
        // The same check is made for the product detail dialog, this time closed by dismiss rather
        // than by its close button.
        shownDialog(main, ProductDetailDialog.class).dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> shownDialog(main, LoadingDialog.class) == null);
    }

    @Test
    public void theChosenSkuShowsItsPriceAndARowBoundAgainKeepsTheOtherRowsChoice() {
        // 芒果 gets a size without a SKU and a second attribute, 包装, that both SKUs share
        JsonObject mango = backend.store().catalog.getAsJsonArray("products").get(0).getAsJsonObject();
        JsonArray attributes = mango.getAsJsonArray("skuAttributeItemList");
        // The added 2kg size has no SKU, so any choice that includes it matches nothing.
        attributes.get(0).getAsJsonObject().getAsJsonArray("inputList").add("2kg");
        attributes.add(new JsonParser().parse("{name: '包装', inputList: ['盒装']}"));
        // Both seeded SKUs get the new packaging pair, so choosing it never rules out a size that
        // has a SKU.
        for (int i = 0; i < 2; i++) {
            mango.getAsJsonArray("productSkuList").get(i).getAsJsonObject().getAsJsonArray("skuSelectorList")
                    .add(new JsonParser().parse("{key: '包装', value: '盒装'}"));
        }
        MainActivity main = main();
        product(main, 1).getView().findViewById(R.id.add_shoopingcart).performClick();
        View sku = dialog(main, ProductDetailDialogBackup.class).getView();
        View specifications = sku.findViewById(R.id.specification_view);
        row(row(specifications, 0).findViewById(R.id.recyclerView), 2).performClick();   // 2kg
        row(row(specifications, 1).findViewById(R.id.recyclerView), 0).performClick();   // 盒装
        // 2kg together with the packaging choice matches no SKU, so the price field reports no
        // stock.
        assertEquals("暂无库存", text(sku, R.id.price));
        row(row(specifications, 0).findViewById(R.id.recyclerView), 1).performClick();   // 1kg
        // Changing the size to 1kg while keeping the packaging matches the SKU priced 23.8 with
        // stock 80.
        assertEquals("23.8", text(sku, R.id.price));
        assertEquals("库存:80", text(sku, R.id.stock));

        // the 包装 row is bound again: it shows no choice, and the size chosen above stays
        ((RecyclerView) specifications).getAdapter().notifyItemChanged(1);
        waitUntil(() -> true);
        row(row(specifications, 1).findViewById(R.id.recyclerView), 0).performClick();   // 盒装
        assertEquals("23.8", text(sku, R.id.price));
        assertEquals("库存:80", text(sku, R.id.stock));
    }
}
