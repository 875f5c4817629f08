/*
 * Shows a web page whose address comes from the intent's "url" extra. onCreate defers loading by
 * posting message 0 to a handler, whose init loads the page into the bound web view and calls the
 * view's loadImage after each page finishes; the back control closes the screen.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.view.MyWebView;

public class H5Activity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web_view)
    MyWebView webView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_h5);
        url=getIntent().getStringExtra("url");
        // Message 0 is the only code the handler acts on, so init runs on a later main-thread pass
        // instead of inside onCreate.
        mHandler.sendEmptyMessage(0);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                init();
            }
            super.handleMessage(msg);
        }
    };
    private void init(){
        if (url.startsWith("http")){
            webView.loadUrl(url);
        }else{
            webView.loadUrl("http://"+url);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires for each completed page load, so this repeats on every
                // later navigation too.
                webView.loadImage();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
