/*
 * Shows one message's HTML content in a web view and offers one action button, chosen by the
 * message's jump destination. onCreate reads the MsgBean passed by the list screen and posts
 * message 0; the handler then runs init. init loads the content and sets the button's label and
 * visibility. Tapping the button sends the same jump object to JumpType, which opens a coupon, web
 * page or category screen, or a product dialog.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.R;
import com.ct.yogo.bean.BannerJumpListBean;
import com.ct.yogo.bean.MsgBean;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.MyWebView;

import java.io.Serializable;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseActivity {
    private static final String IMAGE3 = "<p><font color=\\\"#ff0000\\\">富文本 this is a test</font></p>\n" +
            "<p><img src=\"/D/1/F/1_sample_user.jpg\" alt=\"Image\"/></p>";
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web_view)
    MyWebView webView;
    @BindView(R.id.doneBtn)
    Button doneBtn;

    private MsgBean msgBean;
    private int position;
    /**
     * Defers init to the main looper, so it runs after onCreate has returned and the views are
     * bound.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                init();

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_h5);

        // Without the extra, init is never posted and the page stays blank; a missing position
        // defaults to -1.
        if (getIntent().getSerializableExtra("msgBeans") != null) {
            msgBean = (MsgBean) getIntent().getSerializableExtra("msgBeans");
            position = getIntent().getIntExtra("msgPosition", -1);
            mHandler.sendEmptyMessage(0);
        }
    }

    private void init() {
        // The content is loaded as HTML with no base URL; once the page finishes, the web view's
        // loadImage is called.
        webView.loadDataWithBaseURL(null, msgBean.getContent(), "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadImage();
            }
        });

        // getBannerJump() and its destination must be non-null. A destination not listed here
        // leaves the button in its layout state.
        if (msgBean.getBannerJump().getJumpDestination().equals("COUPON_CENTER")) {
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setText("去领券");
        } else if (msgBean.getBannerJump().getJumpDestination().equals("WEBPAGE")) {
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setText("前往");
        } else if (msgBean.getBannerJump().getJumpDestination().equals("CATEGORY")) {
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setText("前往");
        } else if (msgBean.getBannerJump().getJumpDestination().equals("PRODUCT")) {
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setText("查看商品详情");
        } else if (msgBean.getBannerJump().getJumpDestination().equals("NO_JUMP")) {
            doneBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the same destination strings as init, so the label shown and the action taken stay
     * in step.
     */
    private void JumpType(BannerJumpListBean bean, int position) {
        if (bean.getJumpDestination().equals("COUPON_CENTER")) {
            goToActivity(this, CouponActivity.class);
        } else if (bean.getJumpDestination().equals("WEBPAGE")) {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("url", bean.getJumpUrl());
            startActivity(intent);
        } else if (bean.getJumpDestination().equals("CATEGORY")) {
            Intent intent = new Intent(this, CategoryActivity.class);
            // The category's child list is passed as a Serializable under "second_category".
            intent.putExtra("second_category", (Serializable) bean.getCategory().getChildren());
            startActivity(intent);
        } else if (bean.getJumpDestination().equals("PRODUCT")) {
            // A product is shown as a centred dialog over this screen instead of a new activity.
            CommodityDialog.newInstance(bean.getProduct().getId())
                    .setGravity(Gravity.CENTER)
                    .show(getSupportFragmentManager());
        } else if (bean.getJumpDestination().equals("NO_JUMP")) {

        }
    }

    @OnClick({R.id.back, R.id.doneBtn})
    public void onViewClicked(View view) {
        // Back closes the screen; the button reuses the jump object from the loaded message.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.doneBtn:
                JumpType(msgBean.getBannerJump(),position);
                break;
        }
    }
}
