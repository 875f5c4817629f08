package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.CTApplication;
import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.Screens;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.view.CommodityDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;

/** What only the catalog tests use: the share link, the main screen, a product's dialog and the products listed. */
abstract class CatalogCase extends Screens {
    @Before
    public void downloadUrl() {
        CTApplication.app_DOWNLOAD_URL = backend.url() + "/files/app.apk";
    }

    static MainActivity main() {
        return start(MainActivity.class);
    }

    /** Opens the product's dialog by its id and waits for its data. */
    static CommodityDialog product(MainActivity main, int id) {
        CommodityDialog.newInstance(id).show(main.getSupportFragmentManager());
        CommodityDialog dialog = dialog(main, CommodityDialog.class);
        waitUntil(() -> text(dialog.getView(), R.id.title).length() > 0);
        return dialog;
    }

    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (Object product : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            names.add(((ProductBean) product).getName());
        }
        return names;
    }

    static void waitForNames(View list, String... names) {
        waitUntil(() -> names(list).equals(Arrays.asList(names)));
    }
}
