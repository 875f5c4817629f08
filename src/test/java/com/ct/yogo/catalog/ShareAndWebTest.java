/*
 * Tests for the share dialog opened from the product dialog and for the two web page activities.
 * Each share button's response is checked through a toast or the clipboard. The loaded helper
 * starts a page with a "url" extra and reads the URL its WebView last loaded.
 */
package com.ct.yogo.catalog;

import static com.ct.yogo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.activity.ADH5Activity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.view.ShareDialog;

import org.junit.Test;

/** Sharing a product (WeChat, QQ, the link) and the web pages. */
public class ShareAndWebTest extends CatalogCase {
    @Test
    public void shareSaysWeChatIsMissingReportsTheQqFailureAndCopiesTheLink() {
        MainActivity main = main();
        product(main, 1).getView().findViewById(R.id.share).performClick();
        View share = dialog(main, ShareDialog.class).getView();
        waitUntil(() -> true);
        share.findViewById(R.id.wx_share_friend).performClick();
        // No WeChat client is installed under Robolectric, so the button reports that instead of
        // sharing.
        assertEquals("您还未安装微信客户端", toast());
        share.findViewById(R.id.qq_share).performClick();
        waitForToast("分享失败");
        share.findViewById(R.id.link_share).performClick();
        assertEquals("已复制到粘贴板", toast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.url() + "/files/app.apk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String loaded(Class<? extends Activity> type, String url) {
        Activity page = start(type, "url", url);
        waitUntil(() -> true);
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void webPagesLoadTheUrlTheyAreGiven() {
        String page = backend.url() + "/files/activity.html";
        assertEquals(page, loaded(H5Activity.class, page));
        assertEquals("http://shop.example/a.html", loaded(H5Activity.class, "shop.example/a.html"));
        assertEquals(page, loaded(ADH5Activity.class, page));
    }
}
