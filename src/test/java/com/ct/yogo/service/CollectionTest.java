package com.ct.yogo.service;

import static com.ct.yogo.TestSupport.waitUntil;
import static com.ct.yogo.service.Screens.awaitToast;
import static com.ct.yogo.service.Screens.dialog;
import static com.ct.yogo.service.Screens.row;
import static com.ct.yogo.service.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct.yogo.R;
import com.ct.yogo.TestSupport;
import com.ct.yogo.activity.CollectionActivity;
import com.ct.yogo.backend.Backend;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.view.CommodityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collected products: the list, removing the selected ones, (un)collecting from the product dialog. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private Backend backend;
    private CollectionActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        backend.reset();
        Screens.enableClicks();
        UserInfo.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        TestSupport.login("13800000001", "123456");
        activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        list = activity.findViewById(R.id.recyview);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
    }

    private String collected() {
        return backend.store().memberById("1").get("collectProductIds").toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removesTheSelectedProducts() {
        assertEquals("海南贵妃芒果", text(row(list, 0), R.id.name));
        assertEquals("进口香蕉", text(row(list, 1), R.id.name));
        click(R.id.edit);
        assertEquals("取消", text(activity.findViewById(R.id.edit), R.id.done));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btm_layout).getVisibility());
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.delete);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[2]", collected());
        assertEquals("进口香蕉", text(row(list, 0), R.id.name));
    }

    @Test
    public void refusesAnEmptySelectionAndRemovesAllWhenAllAreChecked() {
        click(R.id.edit);
        click(R.id.delete);
        awaitToast("请选择要取消收藏的商品");
        assertEquals("[1,2]", collected());
        click(R.id.check_all);
        click(R.id.delete);
        waitUntil(() -> "[]".equals(collected()));
        waitUntil(() -> text(row(list, 0), R.id.empty_content).equals("暂无收藏数据,点击刷新"));
    }

    @Test
    public void theProductDialogUncollectsAndCollectsAgain() {
        row(list, 1).performClick();
        CommodityDialog dialog = dialog(activity, CommodityDialog.class);
        waitUntil(() -> "进口香蕉".equals(text(dialog.getView(), R.id.title)));
        dialog.getView().findViewById(R.id.collection).performClick();
        awaitToast("取消成功");
        assertEquals("[1]", collected());
        dialog.getView().findViewById(R.id.collection).performClick();
        awaitToast("收藏成功");
        assertEquals("[1,2]", collected());
    }
}
