/*
 * Tests for the Sort tab and the category page, run under Robolectric against a backend whose
 * in-memory JSON store the tests both read and edit. Some tests click through from the Sort tab
 * and read the "second_category" list from the started intent. The others build that list from the
 * store with open and start CategoryActivity directly. Store edits such as added products are made
 * before a page is opened so its first request already sees them. Page contents, layout
 * visibility, jumps, paging and adding to the cart are all checked through views, toasts and the
 * store.
 */
package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.fragment.FragmentSort;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.ProductDetailDialog;
import com.ct.yogo.view.ShoopingcartDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Sort tab and the category page it opens. */
public class CategoryTest extends CatalogCase {
    /** Opens the category page with the second level of the top-level category at that index, as the Sort tab does. */
    private CategoryActivity open(int top) {
        // The "{host}" placeholder in the stored JSON becomes the running backend's URL, so any
        // link written with it points at the server the app actually talks to.
        String json = backend.store().catalog.getAsJsonArray("categories").get(top).getAsJsonObject()
                .get("children").toString().replace("{host}", backend.url());
        // The anonymous TypeToken subclass keeps the generic element type that erasure would lose,
        // so Gson builds ChildrenBean objects rather than maps; the result is an ArrayList, which
        // can go into the intent as a Serializable extra.
        ArrayList<ProductBean.CategoryBean.ChildrenBean> second = new Gson().fromJson(json,
                new TypeToken<ArrayList<ProductBean.CategoryBean.ChildrenBean>>() {
                }.getType());
        // The extra key is the same one the Sort tab test reads back from its intent, so the page
        // gets its input in the same form.
        return start(CategoryActivity.class, "second_category", second);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sortTabShowsTheCategoryTreeAndOpensACategoryWithItsSecondLevel() {
        MainActivity main = main();
        main.findViewById(R.id.rb_2).performClick();
        View tree = fragment(main, FragmentSort.class).getView().findViewById(R.id.recyview);
        // The tree's rows arrive only after the categories are answered, so the click waits until
        // all three are bound.
        waitUntil(() -> itemCount(tree) == 3);
        row(tree, 1).performClick();
        Intent intent = nextStarted(main, CategoryActivity.class);
        List<ProductBean.CategoryBean.ChildrenBean> second =
                (List<ProductBean.CategoryBean.ChildrenBean>) intent.getSerializableExtra("second_category");
        assertEquals("坚果炒货", second.get(0).getName());
        assertEquals("瓜子", second.get(0).getChildren().get(1).getName());
    }

    @Test
    public void theSortTabLeftBeforeItsCategoriesArrive() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Holding the backend's monitor keeps it from answering, so the tab is shown, its request
        // sent and the whole activity destroyed before any reply exists.
        synchronized (backend) {   // the stand-in answers nothing meanwhile
            controller.get().findViewById(R.id.rb_2).performClick();
            fragment(controller.get(), FragmentSort.class);   // its view is made and the categories asked for
            controller.pause().stop().destroy();
        }
        // The test asserts nothing; it passes when a reply reaching the destroyed tab throws
        // nothing.
        TestSupport.waitForAnswers();   // the answer comes to the left tab and is let go
    }

    @Test
    public void categoryShowsItsTabsAndThirdLevelOrProductsByDisplayMode() {
        CategoryActivity fruit = open(0);
        View products = fruit.findViewById(R.id.recyview);
        // 热带水果 (CATEGORY_PRODUCT): its third level and the products of the first one
        waitForNames(products, "海南贵妃芒果");
        // The first category's mode shows both the third-level strip and the product list, while
        // the cart bar stays hidden because nothing is in the cart.
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.layout_category).getVisibility());
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.layout_product).getVisibility());
        assertEquals(View.GONE, fruit.findViewById(R.id.amountView).getVisibility());
        // Row 1 of the third-level strip is chosen so that the list changes away from the first
        // third-level category's products.
        View third = row(fruit.findViewById(R.id.tc_recyview), 1);
        assertEquals("[香蕉]", texts(third).toString());
        third.performClick();
        waitForNames(products, "进口香蕉");
        fruit.findViewById(R.id.sc_bg).performClick();
        Intent web = nextStarted(fruit, H5Activity.class);
        assertEquals(backend.url() + "/files/fruit.html", web.getStringExtra("url"));
        // 苹果梨 (PRODUCT): products only, and the placeholder banner, which links nowhere
        row(fruit.findViewById(R.id.sc_recyview), 1).performClick();
        waitForNames(products, "烟台红富士苹果");
        assertEquals(View.GONE, fruit.findViewById(R.id.layout_category).getVisibility());
        ImageView banner = fruit.findViewById(R.id.sc_bg);
        // The click waits for the banner image so that it lands on a bound banner; a null from
        // started shows that the tap opened no activity.
        waitUntil(() -> banner.getDrawable() != null);
        banner.performClick();
        assertNull(started(fruit));

        // 坚果炒货 (THRID_CATEGORY): its third level only
        CategoryActivity nuts = open(1);
        assertEquals(View.GONE, nuts.findViewById(R.id.layout_product).getVisibility());
        assertEquals("[坚果]", texts(row(nuts.findViewById(R.id.tc_recyview), 0)).toString());
    }

    @Test
    public void aPullUpLoadsTheNextPageAndAnotherCategoryStartsAtTheFirst() {
        JsonArray seeded = backend.store().catalog.getAsJsonArray("products");
        // Each copy of product 0 keeps its category and gets ids 1001 to 1025, so the category
        // holds 26 products: a first page of 20 and a second of 6.
        for (int i = 1; i <= 25; i++) {
            JsonObject copy = seeded.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 1000 + i);
            copy.addProperty("name", "芒果" + i);
            seeded.add(copy);
        }
        CategoryActivity fruit = open(0);
        View products = fruit.findViewById(R.id.recyview);
        waitUntil(() -> names(products).size() == 20);
        // Row 19, the last of the first page, is touched before the upward drag that asks for
        // more.
        row(products, 19);
        drag(fruit.findViewById(R.id.swipeLayout), -300);
        waitUntil(() -> names(products).size() == 26);
        // Index 25 holding the last copy shows that the second page was appended after the first,
        // in order, rather than replacing it.
        assertEquals("芒果25", names(products).get(25));
        // Choosing another third-level category reloads the list from that category's first page.
        row(fruit.findViewById(R.id.tc_recyview), 1).performClick();
        waitForNames(products, "进口香蕉");
    }

    @Test
    public void addFromAProductRowGoesThroughTheProductDialogToTheCartBarAndTheCartDialog() {
        TestSupport.login("13800000001", "123456");
        CategoryActivity fruit = open(0);
        waitForNames(fruit.findViewById(R.id.recyview), "海南贵妃芒果");
        View bar = fruit.findViewById(R.id.amountView);
        assertEquals(View.GONE, bar.getVisibility());
        row(fruit.findViewById(R.id.recyview), 0).findViewById(R.id.add).performClick();
        ProductDetailDialog dialog = dialog(fruit, ProductDetailDialog.class);
        View attributes = dialog.getView().findViewById(R.id.specification_view);
        waitUntil(() -> itemCount(attributes) == 1);
        row(row(attributes, 0).findViewById(R.id.recyclerView), 1).performClick();   // 1kg
        assertEquals("库存:80", text(dialog.getView(), R.id.stock));
        dialog.getView().findViewById(R.id.add_shoopingcart).performClick();
        // The member's cart held 2 lines beforehand, so a count of 3 means exactly one new line;
        // the bar appears only once the count is above zero.
        waitUntil(() -> CTApplication.shoopingCartCount == 3 && bar.getVisibility() == View.VISIBLE);
        assertEquals("已加入购物车!", toast());
        assertEquals("¥" + ToolsUtils.formatMoney(CTApplication.shoopingCartPrice), text(bar, R.id.current_price));
        // Carts are keyed by member id as a string, and the new line lands at index 2, after the
        // two seeded lines.
        JsonArray cart = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1");
        assertEquals(102, cart.get(2).getAsJsonObject().getAsJsonObject("productSku").get("id").getAsInt());

        bar.findViewById(R.id.shoopingcart).performClick();
        ShoopingcartDialog cartDialog = dialog(fruit, ShoopingcartDialog.class);
        View lines = cartDialog.getView().findViewById(R.id.recyview);
        // The cart dialog loads its lines itself, so it waits for three, and the added product is
        // the last.
        waitUntil(() -> itemCount(lines) == 3);
        assertTrue(texts(row(lines, 2)).contains("海南贵妃芒果"));
    }
}
