package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.GoodsListActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.fragment.FragmentHome;
import com.ct.yogo.view.CommodityDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Home tab: the served page, its cached copy, the jumps of its pictures and the search box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        backend.reset();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        CTApplication.shoopingCartCount = 0;
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(MainActivity main) {
        return ((FragmentHome) main.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.recyview);
    }

    private static BaseQuickAdapter<?, ?> sections(MainActivity main) {
        return (BaseQuickAdapter<?, ?>) list(main).getAdapter();
    }

    private static View header(MainActivity main) {
        return Screens.row(list(main), 0);
    }

    private static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheServedPageRefreshesAndShowsTheKeptCopyBeforeAnAnswer() throws Exception {
        MainActivity main = main();
        waitUntil(() -> sections(main).getData().size() == 7);
        EditText search = header(main).findViewById(R.id.search);
        assertEquals("搜索 芒果 / 坚果 / 大米", search.getHint().toString());
        ViewPager carousel = (ViewPager) ((BGABanner) header(main).findViewById(R.id.bga_banner)).getChildAt(0);
        assertEquals(5, carousel.getAdapter().getCount());
        // the sections as the stand-in serves them: today's picks (type 3) and best sellers (type 4) with products
        List<String> picks = Screens.texts(Screens.row(list(main), 4));
        assertTrue(picks.toString(), picks.containsAll(java.util.Arrays.asList("今日推荐", "烟台红富士苹果", "每日坚果", "五常稻花香大米")));
        List<String> best = Screens.texts(Screens.row(list(main), 7));
        assertTrue(best.toString(), best.containsAll(java.util.Arrays.asList("热销好物", "进口香蕉", "压榨花生油")));
        assertTrue(Screens.texts(Screens.row(list(main), 3)).contains("海南贵妃芒果"));
        assertTrue(main.getSharedPreferences("HOMEPAGE_DATA", 0).getString("homeSectionListBeans", "").contains("今日推荐"));

        // pull to refresh asks again
        backend.store().catalog.getAsJsonObject("homePage").addProperty("searchBoxContent", "搜索 橙汁");
        FragmentHome home = (FragmentHome) main.getSupportFragmentManager().getFragments().get(0);
        home.onRefresh((SmartRefreshLayout) home.getView().findViewById(R.id.swipeLayout));
        waitUntil(() -> "搜索 橙汁".equals(search.getHint().toString()));

        // a start without an answer shows the kept copy
        backend.stop();
        try {
            MainActivity offline = main();
            waitUntil(() -> sections(offline).getData().size() == 7);
            assertTrue(Screens.texts(Screens.row(list(offline), 4)).contains("烟台红富士苹果"));
            ViewPager kept = (ViewPager) ((BGABanner) header(offline).findViewById(R.id.bga_banner)).getChildAt(0);
            assertEquals(5, kept.getAdapter().getCount());
        } finally {
            Backend.start(0);
        }
    }

    /** Taps the carousel page at that position. */
    private static void tapCarousel(MainActivity main, int position) {
        ViewPager pager = (ViewPager) ((BGABanner) header(main).findViewById(R.id.bga_banner)).getChildAt(0);
        pager.setCurrentItem(position, false);
        waitUntil(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void carouselAndBannerTapsFollowTheirJumpDestination() {
        MainActivity main = main();
        waitUntil(() -> sections(main).getData().size() == 7);
        tapCarousel(main, 0);   // PRODUCT
        assertEquals(1, Screens.dialog(main, CommodityDialog.class).getArguments().getInt("productId"));
        tapCarousel(main, 1);   // CATEGORY
        Intent category = started(main);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        List<ProductBean.CategoryBean.ChildrenBean> second =
                (List<ProductBean.CategoryBean.ChildrenBean>) category.getSerializableExtra("second_category");
        assertEquals("热带水果", second.get(0).getName());
        assertEquals(2, second.size());
        tapCarousel(main, 2);   // WEBPAGE
        Intent web = started(main);
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "/files/activity.html", web.getStringExtra("url"));
        tapCarousel(main, 3);   // COUPON_CENTER
        assertEquals(CouponActivity.class.getName(), started(main).getComponent().getClassName());
        tapCarousel(main, 4);   // NO_JUMP
        assertNull(started(main));

        // the banners of a section: a category, and the coupon center, which asks a logged-out user to log in
        RecyclerView banners = Screens.row(list(main), 5).findViewById(R.id.recyview);
        Screens.row(banners, 1).performClick();
        Intent snacks = started(main);
        assertEquals("坚果炒货", ((List<ProductBean.CategoryBean.ChildrenBean>) snacks.getSerializableExtra("second_category")).get(0).getName());
        Screens.row(banners, 2).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void searchSavesTheWordAndOpensTheGoodsListAsATapOnASavedWordDoes() {
        MainActivity main = main();
        EditText search = header(main).findViewById(R.id.search);
        search.setText("芒果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent goods = started(main);
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("芒果", goods.getStringExtra("keyword"));
        assertEquals("", search.getText().toString());

        // the word is kept across starts and shown under the search box; a tap on it searches again
        MainActivity again = main();
        RecyclerView saved = header(again).findViewById(R.id.search_hot);
        View word = Screens.row(saved, 0);
        assertEquals("[芒果]", Screens.texts(word).toString());
        word.performClick();
        Intent repeat = started(again);
        assertEquals(GoodsListActivity.class.getName(), repeat.getComponent().getClassName());
        assertEquals("芒果", repeat.getStringExtra("keyword"));
    }
}
