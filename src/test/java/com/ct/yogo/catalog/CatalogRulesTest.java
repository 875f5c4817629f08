/*
 * Robolectric tests, on a 360dp by 2000dp screen, of the rules the catalog screens rest on. They
 * check the limited-time countdown against the served end time. They also cover how the SKU chosen
 * in ProductDetailDialog sets stock, quantity and whether adding is allowed, and how the product
 * dialogs handle a logged-out user and failed answers. Finally, each adapter must reset the
 * sold-out badge on a recycled row. limitedSection edits the backend's stored home page before
 * starting a new MainActivity. Each call therefore serves a page with the chosen end time and
 * hands the activity back through the one-element holder array.
 */
package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.GoodsListActivity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.adapter.CollectAdapter;
import com.ct.yogo.adapter.GoodsAdapter;
import com.ct.yogo.adapter.HomepageGoods1Adapter;
import com.ct.yogo.adapter.HomepageGoods2Adapter;
import com.ct.yogo.adapter.LimitedAdapter;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.ProductDetailDialog;
import com.ct.yogo.view.ProductDetailDialogBackup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The rules the catalog screens rest on: the sale countdown, the SKU choice, and the answers that go wrong. */
@Config(qualifiers = "w360dp-h2000dp")
public class CatalogRulesTest extends CatalogCase {
    /** The limited-time section of a fresh Home tab whose sale ends at that time. */
    private View limitedSection(MainActivity[] holder, LocalDateTime end) {
        // The third home section of the stored catalog gets the end time in yyyy-MM-dd HH:mm:ss
        // form; it is set before the activity below starts, so the page it loads carries it.
        backend.store().catalog.getAsJsonObject("homePage").getAsJsonArray("homeSectionList").get(2).getAsJsonObject()
                .addProperty("endTime", end.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        holder[0] = main();
        View home = HomeTest.home(holder[0]);
        // The section is read only once all 8 rows of the Home list are there; row 3 holds it.
        waitUntil(() -> itemCount(home) == 8);
        return row(home, 3);
    }

    /**
     * Joins the three countdown fields, e.g. "01:59:58".
     */
    private static String clock(View section) {
        return text(section, R.id.hour) + ":" + text(section, R.id.min) + ":" + text(section, R.id.sec);
    }

    @Test
    public void theLimitedTimeSaleCountsDownToItsServedEndTimeAndShowsZeroOnceOver() {
        MainActivity[] main = new MainActivity[1];
        View sale = limitedSection(main, LocalDateTime.now().plusHours(2));
        // With the end two hours ahead and a moment spent starting up, the countdown reads
        // 01:59:xx; the clock text is the failure message.
        assertTrue(clock(sale), clock(sale).startsWith("01:59:"));
        // Moving on 61 seconds turns, for example, 01:59:59 into 01:58:58.
        moveClockOn(61_000);
        assertTrue(clock(sale), clock(sale).startsWith("01:58:"));
        // the sold-out product of the sale carries the badge; a buy tap asks a logged-out user to log in
        View products = sale.findViewById(R.id.recyview);
        assertEquals(View.GONE, row(products, 0).findViewById(R.id.soldout).getVisibility());
        assertEquals(View.VISIBLE, row(products, 1).findViewById(R.id.soldout).getVisibility());
        row(products, 0).findViewById(R.id.buy).performClick();
        assertEquals(LoginActivity.class.getName(), started(main[0]));

        // the kept copy of the page still holds the running sale: its countdown stops once the served page says over
        View over = limitedSection(main, LocalDateTime.now().minusMinutes(1));
        waitUntil(() -> "00:00:00".equals(clock(over)));
        // Two more seconds pass and the clock stays at zero instead of counting further.
        moveClockOn(2000);
        assertEquals("00:00:00", clock(over));
    }

    @Test
    public void theChosenSkuSetsStockAndCountAndOnlyAStockedOneCanBeAdded() {
        TestSupport.login("13800000001", "123456");
        GoodsListActivity goods = start(GoodsListActivity.class, "keyword", "曲奇");
        waitForNames(goods.findViewById(R.id.recyview), "黄油曲奇饼干");
        // The add button of the one listed product opens its ProductDetailDialog.
        row(goods.findViewById(R.id.recyview), 0).findViewById(R.id.add).performClick();
        View dialog = dialog(goods, ProductDetailDialog.class).getView();
        // The product has one specification group, whose options are the flavour rows used below.
        waitUntil(() -> itemCount(dialog.findViewById(R.id.specification_view)) == 1);
        View flavours = row(dialog.findViewById(R.id.specification_view), 0).findViewById(R.id.recyclerView);
        View add = dialog.findViewById(R.id.add_shoopingcart);

        row(flavours, 2).performClick();   // 巧克力: none left
        assertEquals("暂无库存", text(dialog, R.id.stock));
        assertFalse(add.isEnabled());
        row(flavours, 1).performClick();   // 抹茶
        assertEquals("库存:40", text(dialog, R.id.stock));
        assertTrue(add.isEnabled());
        // Minus at a quantity of 1 leaves it at 1.
        dialog.findViewById(R.id.minus).performClick();
        assertEquals("1", text(dialog, R.id.quantity));
        dialog.findViewById(R.id.add).performClick();
        dialog.findViewById(R.id.add).performClick();
        assertEquals("3", text(dialog, R.id.quantity));
        row(flavours, 0).performClick();   // 原味: a new choice counts from one again
        assertEquals("1", text(dialog, R.id.quantity));
        assertEquals("库存:50", text(dialog, R.id.stock));
        dialog.findViewById(R.id.add).performClick();
        add.performClick();
        waitForToast("已加入购物车!");
        JsonObject line = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1").get(1).getAsJsonObject();
        assertEquals(601, line.getAsJsonObject("productSku").get("id").getAsInt());
        assertEquals(3, line.get("count").getAsInt());
    }

    @Test
    public void aLoggedOutAddAsksForALoginAndAFailedAnswerClosesTheDialog() throws Exception {
        MainActivity main = main();
        // Opens the CommodityDialog of product 2 and waits for its data.
        View banana = product(main, 2).getView();
        banana.findViewById(R.id.add_shoopingcart).performClick();
        // The add button of that dialog opens ProductDetailDialogBackup for the SKU choice.
        View sku = dialog(main, ProductDetailDialogBackup.class).getView();
        waitUntil(() -> true);
        sku.findViewById(R.id.add_shoopingcart).performClick();
        // Adding while logged out starts LoginActivity instead of adding.
        assertEquals(LoginActivity.class.getName(), started(main));
        banana.findViewById(R.id.close).performClick();
        waitUntil(() -> shownDialog(main, CommodityDialog.class) == null);

        // An id the server does not know ends in its message as a toast, with the dialog
        // dismissing itself.
        CommodityDialog.newInstance(999).show(main.getSupportFragmentManager());
        moveClockOn(150);
        waitUntil(() -> "商品不存在".equals(toast()) && shownDialog(main, CommodityDialog.class) == null);

        // With the backend stopped the request fails: the network-error toast shows, the dialog is
        // dismissed and no screen starts.
        backend.stop();
        try {
            ProductDetailDialog.newInstance(1).show(main.getSupportFragmentManager());
            moveClockOn(150);
            waitUntil(() -> "网络异常".equals(toast()) && shownDialog(main, ProductDetailDialog.class) == null);
            assertNull(started(main));
        } finally {
            // Starts the backend again even when an assertion above failed.
            Backend.start(0);
        }
    }

    @Test
    public void aRowThatShowedASoldOutProductShowsNoBadgeOnceBoundToAStockedOne() {
        MainActivity main = main();
        JsonArray products = backend.store().catalog.getAsJsonArray("products");
        // Product 4 of the stored catalog is sold out and product 0 is stocked, in that order.
        List<ProductBean> soldOutThenStocked = Arrays.asList(new Gson().fromJson(products.get(4), ProductBean.class),
                new Gson().fromJson(products.get(0), ProductBean.class));
        // A parent with a layout manager, for createViewHolder to inflate rows into.
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        List<BaseQuickAdapter<ProductBean, BaseViewHolder>> adapters = Arrays.asList(
                new CollectAdapter(main, R.layout.item_collect, soldOutThenStocked),
                new GoodsAdapter(main, R.layout.item_goods, soldOutThenStocked),
                new HomepageGoods1Adapter(main, R.layout.item_1_goodslist, soldOutThenStocked),
                new HomepageGoods2Adapter(main, R.layout.item_goods, soldOutThenStocked),
                new LimitedAdapter(main, R.layout.item_limited, soldOutThenStocked));
        for (BaseQuickAdapter<ProductBean, BaseViewHolder> adapter : adapters) {
            // One holder is bound to the sold-out product and then rebound to the stocked one, as
            // a recycled row would be; an adapter that sets the badge only when sold out would
            // leave it visible.
            BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            adapter.bindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, holder.getView(R.id.soldout).getVisibility());
            adapter.bindViewHolder(holder, 1);   // the same row, recycled for the next product
            // The adapter's class name is the failure message, naming the one that kept the badge.
            assertEquals(adapter.getClass().getSimpleName(), View.GONE, holder.getView(R.id.soldout).getVisibility());
        }
    }
}
