/*
 * Shows a web page passed in the "url" extra. Leaving through the back button or the back key
 * sends the user to the welcome screen if the stored "isFirstUse" flag is still true, and to
 * MainActivity otherwise. onCreate posts message 0 to the handler, so init runs on a later pass of
 * the main loop after onCreate has set the layout. gotoHomepage sets the flag to false before
 * routing, so later calls take the main-screen branch.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.utils.SharedPreferencesHelper;
import com.ct.yogo.view.MyWebView;

import java.util.Map;

public class ADH5Activity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    /**
     * Refreshed from preferences on every call to gotoHomepage; it is never read elsewhere.
     */
    private boolean isFirstUse;
    @BindView(R.id.title)
    TextView title;
    private String url;
    @BindView(R.id.web_view)
    MyWebView webView;
    /**
     * Only message 0 triggers init; any other message is passed on to the default handling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ADH5Activity.this.init();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_h5);
        setSwipeBackEnable(false);
        this.url = getIntent().getStringExtra("url");
        this.mHandler.sendEmptyMessage(0);
    }

    private void init() {
        if (this.url.startsWith("http")) {
            this.webView.loadUrl(this.url);
        } else {
            this.webView.loadUrl("http://" + this.url);
        }
        // After each page finishes loading, the client calls the view's loadImage.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ADH5Activity.this.webView.loadImage();
            }
        });
    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        gotoHomepage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, returning true, so the default finish does not run and
        // navigation always goes through gotoHomepage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoHomepage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void gotoHomepage() {
        SharedPreferences sPreferences = getSharedPreferences("isFirstUse", MODE_PRIVATE);
        this.isFirstUse = sPreferences.getBoolean("isFirstUse", true);
        if (this.isFirstUse) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean("isFirstUse", false);
            // commit writes synchronously, so the flag is stored before this activity finishes.
            editor.commit();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        Map<String, ?> userInfo = new SharedPreferencesHelper(this, "UserInfo").getAll();
        // Login info is reloaded only when the "UserInfo" store has at least one entry; the main
        // screen opens either way.
        if (userInfo != null && userInfo.size() > 0) {
            UserInfo.getInstance().getLoginInfo(this);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
