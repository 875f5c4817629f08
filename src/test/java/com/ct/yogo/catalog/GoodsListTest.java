/*
 * Tests for the goods list opened with a "keyword" extra, driven through its search box, sort
 * headers, pull gestures, empty view and row buttons. The search helper types a word and fires the
 * keyboard's search action. The addProduct helper grows the backend's catalog, so a later search
 * or retry finds more matches. Paging is checked through list sizes: pages of 20, a failed pull
 * that is asked for again, and a short last page that stops further pulls until a pull down
 * restarts at the first page.
 */
package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.GoodsListActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.ProductDetailDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The goods list: a keyword's products, a new search, sorting, paging, the empty view and adding from a row. */
public class GoodsListTest extends CatalogCase {
    private static void search(GoodsListActivity activity, String keyword) {
        EditText search = activity.findViewById(R.id.search);
        search.setText(keyword);
        // The list reacts to the keyboard's search action, not to text changes, so the action is
        // fired after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Adds a product to the stand-in's catalog: a copy of the seeded one at that index under a new id and name. */
    private void addProduct(int index, int id, String name) {
        JsonArray seeded = backend.store().catalog.getAsJsonArray("products");
        // The seeded product is deep-copied so that changing the id and name leaves the original
        // entry in the catalog as it was.
        JsonObject copy = seeded.get(index).getAsJsonObject().deepCopy();
        copy.addProperty("id", id);
        copy.addProperty("name", name);
        seeded.add(copy);
    }

    @Test
    public void keywordResultsANewSearchSortAndAPullForMore() {
        GoodsListActivity goods = start(GoodsListActivity.class, "keyword", "芒果");
        View list = goods.findViewById(R.id.recyview);
        assertEquals("芒果", text(goods, R.id.search));
        waitForNames(list, "海南贵妃芒果");
        // The single character matches four seeded products, which gives the sort headers
        // something to reorder.
        search(goods, "果");
        waitForNames(list, "海南贵妃芒果", "烟台红富士苹果", "每日坚果", "鲜榨橙汁");
        goods.findViewById(R.id.sort_price_layout).performClick();   // lowest price first
        waitForNames(list, "鲜榨橙汁", "海南贵妃芒果", "烟台红富士苹果", "每日坚果");
        goods.findViewById(R.id.sort_price_layout).performClick();   // then highest first
        waitForNames(list, "每日坚果", "烟台红富士苹果", "海南贵妃芒果", "鲜榨橙汁");
        // The sales header gives an order different from both price orders.
        goods.findViewById(R.id.sort_sales_layout).performClick();
        waitForNames(list, "每日坚果", "鲜榨橙汁", "烟台红富士苹果", "海南贵妃芒果");

        for (int i = 1; i <= 25; i++) {
            // With 25 copies of product 1 added, the banana keyword matches 26 products: 20 on the
            // first page and 6 on the second.
            addProduct(1, 1000 + i, "香蕉" + i);
        }
        search(goods, "香蕉");
        waitUntil(() -> names(list).size() == 20);
        row(list, 19);
        drag(goods.findViewById(R.id.swipeLayout), -300);
        waitUntil(() -> names(list).size() == 26);
    }

    @Test
    public void aFailedPullForMoreAsksForThatPageAgainAndTheLastPageEndsThePulls() throws Exception {
        for (int i = 1; i <= 25; i++) {
            addProduct(1, 1000 + i, "香蕉" + i);
        }
        GoodsListActivity goods = start(GoodsListActivity.class, "keyword", "香蕉");
        View list = goods.findViewById(R.id.recyview);
        View layout = goods.findViewById(R.id.swipeLayout);
        waitUntil(() -> names(list).size() == 20);
        row(list, 19);
        // Stopping the backend makes the next page request fail without changing the list.
        backend.stop();
        try {
            drag(layout, -300);   // fails: the server can't be reached
            TestSupport.waitForAnswers();
        } finally {
            Backend.start(0);
        }
        drag(layout, -300);
        waitUntil(() -> names(list).size() == 26);
        // Index 20 holding the twentieth copy shows that the retried pull fetched page 2, because
        // the first page is the original product and copies 1 to 19.
        assertEquals("香蕉20", names(list).get(20));

        // 6 on the last page: no more pulls for more, until a pull down starts again at the first page
        for (int i = 26; i <= 45; i++) {
            addProduct(1, 1000 + i, "香蕉" + i);
        }
        row(list, 25);
        drag(layout, -300);
        TestSupport.waitForAnswers();
        // The previous page had fewer than 20 items, so this pull asks for nothing and the list
        // keeps its 26 rows.
        assertEquals(26, names(list).size());
        row(list, 0);
        drag(layout, 300);
        waitUntil(() -> names(list).size() == 20);
        row(list, 19);
        drag(layout, -300);
        // After the pull down reloads page 1, one pull up brings page 2, giving 40 of the 46
        // matches.
        waitUntil(() -> names(list).size() == 40);
    }

    @Test
    public void theEmptyViewRetriesOnATapAndAddingFromARowNeedsALogin() {
        GoodsListActivity goods = start(GoodsListActivity.class, "keyword", "榴莲");
        View list = goods.findViewById(R.id.recyview);
        // With no matches, row 0 holds the empty view, and its first child is the tappable
        // message.
        View empty = ((ViewGroup) row(list, 0)).getChildAt(0);
        assertEquals("[暂无数据,点击刷新]", texts(empty).toString());
        // The product is added after the empty result, so only the retry tap can find it.
        addProduct(1, 99, "金枕榴莲");
        empty.performClick();
        waitForNames(list, "金枕榴莲");
        row(list, 0).findViewById(R.id.add).performClick();
        // While logged out, the row's add button starts the login page instead of opening a
        // dialog.
        assertEquals(LoginActivity.class.getName(), started(goods));
        row(list, 0).performClick();   // a tap on the card opens the product
        assertEquals(99, dialog(goods, CommodityDialog.class).getArguments().getInt("productId"));

        TestSupport.login("13800000001", "123456");
        // A fresh list is opened after logging in, and its add button now opens the product dialog
        // for product 99.
        GoodsListActivity loggedIn = start(GoodsListActivity.class, "keyword", "榴莲");
        waitForNames(loggedIn.findViewById(R.id.recyview), "金枕榴莲");
        row(loggedIn.findViewById(R.id.recyview), 0).findViewById(R.id.add).performClick();
        assertEquals(99, dialog(loggedIn, ProductDetailDialog.class).getArguments().getInt("productId"));
    }
}
