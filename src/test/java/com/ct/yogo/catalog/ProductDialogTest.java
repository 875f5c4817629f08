package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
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
import com.ct.yogo.view.ProductDetailDialogBackup;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

/** The product dialog opened by a product id: what it shows, like and collect, details, and adding to the cart. */
public class ProductDialogTest extends CatalogCase {
    @Test
    public void theDialogShowsTheProductAndLikeAndCollectChangeTheStandInsState() {
        MainActivity main = main();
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
        dialog.findViewById(R.id.collection).performClick();
        waitForToast("取消成功");
        assertFalse(member.getAsJsonArray("collectProductIds").contains(new JsonPrimitive(1)));
        dialog.findViewById(R.id.praise).performClick();
        waitUntil(() -> "27人点赞".equals(text(dialog, R.id.praise)));
        assertFalse(member.getAsJsonArray("likeProductIds").contains(new JsonPrimitive(1)));
        dialog.findViewById(R.id.praise).performClick();
        waitUntil(() -> "28人点赞".equals(text(dialog, R.id.praise)));
        assertEquals("点赞成功", toast());
        assertTrue(member.getAsJsonArray("likeProductIds").contains(new JsonPrimitive(1)));
        assertEquals(28, backend.store().catalog.getAsJsonArray("products").get(0).getAsJsonObject().get("likeNum").getAsInt());

        dialog.findViewById(R.id.detail).performClick();
        View detail = dialog(main, DetailDialog.class).getView();
        assertEquals("[保质期, 7天, 销量, 356, 净含量, 500g/1kg, 生产日期, 2025-06-01, 其他, 请冷藏保存，尽快食用]",
                texts(detail).subList(1, 11).toString());
    }

    @Test
    public void addingFromTheDialogPutsTheChosenSkuInTheCartAndTheCountAndTheCartTabFollow() {
        TestSupport.login("13800000001", "123456");
        MainActivity main = main();
        main.findViewById(R.id.rb_3).performClick();
        View cart = fragment(main, FragmentCart.class).getView().findViewById(R.id.recyview);
        waitUntil(() -> itemCount(cart) == 2);
        main.findViewById(R.id.rb_1).performClick();

        product(main, 1).getView().findViewById(R.id.add_shoopingcart).performClick();
        View sku = dialog(main, ProductDetailDialogBackup.class).getView();
        waitUntil(() -> true);
        assertEquals("海南贵妃芒果", text(sku, R.id.name));
        assertEquals("12.8-23.8", text(sku, R.id.price));
        row(row(sku.findViewById(R.id.specification_view), 0).findViewById(R.id.recyclerView), 1).performClick();   // 1kg
        assertEquals("库存:80", text(sku, R.id.stock));
        sku.findViewById(R.id.add).performClick();
        assertEquals("2", text(sku, R.id.quantity));
        sku.findViewById(R.id.add_shoopingcart).performClick();
        waitUntil(() -> CTApplication.shoopingCartCount == 3 && itemCount(cart) == 3);
        assertEquals("已加入购物车!", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.amountView).getVisibility());
        JsonObject line = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1").get(2).getAsJsonObject();
        assertEquals(102, line.getAsJsonObject("productSku").get("id").getAsInt());
        assertEquals(2, line.get("count").getAsInt());
    }
}
