package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.GoodsListActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.fragment.FragmentHome;
import com.ct.yogo.view.CommodityDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Home tab: the served page, its kept copy, the jumps of its pictures and the search box. */
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest extends CatalogCase {
    static RecyclerView home(MainActivity main) {
        return fragment(main, FragmentHome.class).getView().findViewById(R.id.recyview);
    }

    private static int sections(MainActivity main) {
        return ((BaseQuickAdapter<?, ?>) home(main).getAdapter()).getData().size();
    }

    private static ViewPager carousel(MainActivity main) {
        return (ViewPager) ((ViewGroup) row(home(main), 0).findViewById(R.id.bga_banner)).getChildAt(0);
    }

    @Test
    public void homeShowsTheServedPageRefreshesAndShowsTheKeptCopyBeforeAnAnswer() throws Exception {
        MainActivity main = main();
        waitUntil(() -> sections(main) == 7);
        EditText search = row(home(main), 0).findViewById(R.id.search);
        assertEquals("搜索 芒果 / 坚果 / 大米", search.getHint().toString());
        assertEquals(5, carousel(main).getAdapter().getCount());
        // a product list (type 3), a grid of products (type 4), the limited-time list (type 5)
        assertTrue(texts(row(home(main), 4)).containsAll(Arrays.asList("今日推荐", "烟台红富士苹果", "每日坚果", "五常稻花香大米")));
        assertTrue(texts(row(home(main), 7)).containsAll(Arrays.asList("热销好物", "进口香蕉", "压榨花生油")));
        assertTrue(texts(row(home(main), 3)).contains("海南贵妃芒果"));
        assertTrue(main.getSharedPreferences("HOMEPAGE_DATA", 0).getString("homeSectionListBeans", "").contains("今日推荐"));

        backend.store().catalog.getAsJsonObject("homePage").addProperty("searchBoxContent", "搜索 橙汁");
        row(home(main), 0);   // a pull down at the top of the page refreshes it
        drag(fragment(main, FragmentHome.class).getView().findViewById(R.id.swipeLayout), 300);
        waitUntil(() -> "搜索 橙汁".equals(search.getHint().toString()));

        backend.stop();
        try {
            MainActivity offline = main();
            waitUntil(() -> sections(offline) == 7);
            assertTrue(texts(row(home(offline), 4)).contains("烟台红富士苹果"));
            assertEquals(5, carousel(offline).getAdapter().getCount());
        } finally {
            Backend.start(0);
        }
    }

    private static void tapCarousel(MainActivity main, int position) {
        ViewPager pager = carousel(main);
        pager.setCurrentItem(position, false);
        // the page laid out at that place; the clock may have run into the banner's auto play, whose smooth scroll
        // to the same page never moves on here (nothing draws), so the pager's scroll position can lag behind
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @SuppressWarnings("unchecked")
    private static List<ProductBean.CategoryBean.ChildrenBean> second(Intent intent) {
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        return (List<ProductBean.CategoryBean.ChildrenBean>) intent.getSerializableExtra("second_category");
    }

    @Test
    public void carouselAndBannerTapsFollowTheirJumpDestination() {
        MainActivity main = main();
        waitUntil(() -> sections(main) == 7);
        tapCarousel(main, 0);   // PRODUCT
        assertEquals(1, dialog(main, CommodityDialog.class).getArguments().getInt("productId"));
        tapCarousel(main, 1);   // CATEGORY
        List<ProductBean.CategoryBean.ChildrenBean> fruit = second(nextStarted(main));
        assertEquals(2, fruit.size());
        assertEquals("热带水果", fruit.get(0).getName());
        tapCarousel(main, 2);   // WEBPAGE
        Intent web = nextStarted(main, H5Activity.class);
        assertEquals(backend.url() + "/files/activity.html", web.getStringExtra("url"));
        tapCarousel(main, 3);   // COUPON_CENTER
        assertEquals(CouponActivity.class.getName(), started(main));
        tapCarousel(main, 4);   // NO_JUMP
        assertNull(started(main));

        // the banners of a section: a category, and the coupon center, which asks a logged-out user to log in
        View banners = row(home(main), 5).findViewById(R.id.recyview);
        row(banners, 1).performClick();
        assertEquals("坚果炒货", second(nextStarted(main)).get(0).getName());
        row(banners, 2).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void searchSavesTheWordAndOpensTheGoodsListAsATapOnASavedWordDoes() {
        MainActivity main = main();
        EditText search = row(home(main), 0).findViewById(R.id.search);
        search.setText("芒果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent goods = nextStarted(main, GoodsListActivity.class);
        assertEquals("芒果", goods.getStringExtra("keyword"));
        assertEquals("", search.getText().toString());

        // kept for the next start, shown under the box; a tap on it searches again
        MainActivity again = main();
        View word = row(row(home(again), 0).findViewById(R.id.search_hot), 0);
        assertEquals("[芒果]", texts(word).toString());
        word.performClick();
        Intent repeat = nextStarted(again, GoodsListActivity.class);
        assertEquals("芒果", repeat.getStringExtra("keyword"));
    }
}
