/*
 * Wraps the Tencent SDK for QQ login and sharing a web page to a QQ friend. Both calls share one
 * lazily created Tencent instance, and qqLogin keeps its listener in a static field so it stays
 * reachable after the starting activity finishes.
 */
package com.ct.yogo.utils;

import android.app.Activity;
import android.os.Bundle;

import com.ct.yogo.callback.BaseUiListener;
import com.ct.yogo.callback.QQShareUiListener;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

/**
 * QQ 登录与分享给好友
 */
public class QQShareAndLoginUtils {
    /**
     * QQ AppID，与 LoginActivity 所用的相同
     */
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Built from the application context on first use, so it does not hold any one activity.
     */
    private static Tencent mTencent;
    //  登录回调由这里持有：发起登录的 LoginActivity 随即 finish
    private static BaseUiListener loginListener;

    private static Tencent getTencent(Activity activity) {
        // The first caller creates the instance; later calls reuse it whatever activity they pass.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        }
        return mTencent;
    }

    /**
     * QQ 登录
     */
    public static void qqLogin(Activity activity) {
        Tencent tencent = getTencent(activity);
        // Each login replaces the previous listener; the static reference keeps it alive until the
        // SDK delivers the result to it.
        loginListener = new BaseUiListener(tencent, activity);
        tencent.login(activity, "all", loginListener);
    }

    /**
     * 分享网页给 QQ 好友
     */
    public static void qqShareFriends(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        // The default type shares a link card: title, summary and image, opening targetUrl when
        // tapped.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        getTencent(activity).shareToQQ(activity, params, new QQShareUiListener(activity));
    }
}
