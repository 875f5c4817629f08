/*
 * A WebView with JavaScript turned on; loadImage() runs a script in the current page that caps
 * every img at the view's width and keeps its aspect ratio.
 */
package com.ct.yogo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 开启 JavaScript 的 WebView；页面加载完后调用 loadImage() 让图片适应宽度
 */
public class MyWebView extends WebView {
    private static final String FIT_IMAGES_SCRIPT = "(function(){"
            + "var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){"
            + "imgs[i].style.maxWidth='100%';"
            + "imgs[i].style.height='auto';"
            + "}})()";

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 页面中的图片宽度不超过屏幕
     */
    public void loadImage() {
        // Acts only on images present in the page at call time; the null callback discards the
        // script's result.
        evaluateJavascript(FIT_IMAGES_SCRIPT, null);
    }
}
