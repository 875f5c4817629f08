package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.fragment.FragmentSort;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.ProductDetailDialog;
import com.ct.yogo.view.ShoopingcartDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sort tab and the category page it opens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        backend.reset();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CTApplication.shoopingCartCount = 0;
        CTApplication.shoopingCartPrice = 0;
        CTApplication.shoopingCartDiscountPrice = 0;
    }

    /** The second-level categories under the top-level one at that index, as the Sort tab hands them on. */
    private ArrayList<ProductBean.CategoryBean.ChildrenBean> second(int top) {
        String json = backend.store().catalog.getAsJsonArray("categories").get(top).getAsJsonObject()
                .get("children").toString().replace("{host}", backend.url());
        return new Gson().fromJson(json, new TypeToken<ArrayList<ProductBean.CategoryBean.ChildrenBean>>() {
        }.getType());
    }

    private CategoryActivity open(int top) {
        return Robolectric.buildActivity(CategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CategoryActivity.class).putExtra("second_category", (Serializable) second(top))).setup().get();
    }

    private static List<String> products(CategoryActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object p : ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyview)).getAdapter()).getData()) {
            names.add(((ProductBean) p).getName());
        }
        return names;
    }

    private static void waitForProducts(CategoryActivity activity, String... names) {
        waitUntil(() -> products(activity).equals(java.util.Arrays.asList(names)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sortTabShowsTheCategoryTreeAndOpensACategoryWithItsSecondLevel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_2).performClick();
        waitUntil(() -> true);
        RecyclerView tree = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSort) tree = f.getView().findViewById(R.id.recyview);
        }
        RecyclerView sorts = tree;
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) sorts.getAdapter()).getData().size() == 3);
        Screens.row(sorts, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        List<ProductBean.CategoryBean.ChildrenBean> second =
                (List<ProductBean.CategoryBean.ChildrenBean>) intent.getSerializableExtra("second_category");
        assertEquals("坚果炒货", second.get(0).getName());
        assertEquals("饼干糕点", second.get(1).getName());
        assertEquals("瓜子", second.get(0).getChildren().get(1).getName());
    }

    @Test
    public void categoryShowsItsTabsAndThirdLevelOrProductsByDisplayMode() {
        CategoryActivity fruit = open(0);
        // 热带水果 shows its third level and the products of the first one
        waitForProducts(fruit, "海南贵妃芒果");
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.layout_category).getVisibility());
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.layout_product).getVisibility());
        assertEquals(View.GONE, fruit.findViewById(R.id.amountView).getVisibility());
        RecyclerView third = fruit.findViewById(R.id.tc_recyview);
        assertEquals("[香蕉]", Screens.texts(Screens.row(third, 1)).toString());
        Screens.row(third, 1).performClick();
        waitForProducts(fruit, "进口香蕉");
        fruit.findViewById(R.id.sc_bg).performClick();
        Intent web = shadowOf(fruit).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "/files/fruit.html", web.getStringExtra("url"));
        // 苹果梨 shows products only
        Screens.row((RecyclerView) fruit.findViewById(R.id.sc_recyview), 1).performClick();
        waitForProducts(fruit, "烟台红富士苹果");
        assertEquals(View.GONE, fruit.findViewById(R.id.layout_category).getVisibility());

        // 坚果炒货 shows its third level only
        CategoryActivity nuts = open(1);
        assertEquals(View.GONE, nuts.findViewById(R.id.layout_product).getVisibility());
        assertEquals("[坚果]", Screens.texts(Screens.row((RecyclerView) nuts.findViewById(R.id.tc_recyview), 0)).toString());
    }

    @Test
    public void aPullUpLoadsTheNextPageAndAnotherCategoryStartsAtTheFirst() {
        JsonArray products = backend.store().catalog.getAsJsonArray("products");
        for (int i = 1; i <= 25; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 1000 + i);
            copy.addProperty("name", "芒果" + i);
            products.add(copy);
        }
        CategoryActivity fruit = open(0);
        RecyclerView list = fruit.findViewById(R.id.recyview);
        waitUntil(() -> products(fruit).size() == 20);
        Screens.row(list, 19);
        Screens.drag(fruit.findViewById(R.id.swipeLayout), -300);
        waitUntil(() -> products(fruit).size() == 26);
        assertEquals("芒果25", products(fruit).get(25));
        Screens.row((RecyclerView) fruit.findViewById(R.id.tc_recyview), 1).performClick();
        waitForProducts(fruit, "进口香蕉");
    }

    @Test
    public void addFromAProductRowGoesThroughTheProductDialogToTheCartBarAndTheCartDialog() {
        TestSupport.login("13800000001", "123456");
        CategoryActivity fruit = open(0);
        waitForProducts(fruit, "海南贵妃芒果");
        View bar = fruit.findViewById(R.id.amountView);
        assertEquals(View.GONE, bar.getVisibility());
        Screens.row((RecyclerView) fruit.findViewById(R.id.recyview), 0).findViewById(R.id.add).performClick();
        ProductDetailDialog dialog = Screens.dialog(fruit, ProductDetailDialog.class);
        Screens.later();
        RecyclerView attributes = dialog.getView().findViewById(R.id.specification_view);
        waitUntil(() -> attributes.getAdapter().getItemCount() == 1);
        RecyclerView values = Screens.row(attributes, 0).findViewById(R.id.recyclerView);
        Screens.row(values, 1).performClick();   // 1kg
        assertEquals("库存:80", ((TextView) dialog.getView().findViewById(R.id.stock)).getText().toString());
        dialog.getView().findViewById(R.id.add_shoopingcart).performClick();
        waitUntil(() -> CTApplication.shoopingCartCount == 3 && bar.getVisibility() == View.VISIBLE);
        assertEquals("已加入购物车!", Screens.toast());
        assertEquals("¥" + ToolsUtils.formatMoney(CTApplication.shoopingCartPrice),
                ((TextView) bar.findViewById(R.id.current_price)).getText().toString());
        JsonArray cart = backend.store().orders.getAsJsonObject("carts").getAsJsonArray("1");
        assertEquals(102, cart.get(2).getAsJsonObject().getAsJsonObject("productSku").get("id").getAsInt());

        bar.findViewById(R.id.shoopingcart).performClick();
        ShoopingcartDialog cartDialog = Screens.dialog(fruit, ShoopingcartDialog.class);
        Screens.later();
        RecyclerView lines = cartDialog.getView().findViewById(R.id.recyview);
        waitUntil(() -> lines.getAdapter().getItemCount() == 3);
        assertTrue(Screens.texts(Screens.row(lines, 2)).contains("海南贵妃芒果"));
    }
}
