// Stand-in for the QQ SDK's Tencent entry point (not served by any registry). QQ is a sign-in service and there
// is no QQ app here: login and shareToQQ answer the listener on the main thread with "QQ is not installed";
// the app id, open id and access token are held in the QQToken as set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    // The error every QQ request gets here.
    private static final int ERROR_NOT_INSTALLED = -1;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Returns -1: no login was started because QQ is not installed; the listener hears onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        answerNotInstalled(listener);
        return ERROR_NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    /** Hands a QQ result to the listener; false, since no request here ever reaches QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Hands the data of a QQ result to the listener; none arrives here, so there is nothing to hand on. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    // Answers the listener on the main thread with the "QQ is not installed" error.
    private static void answerNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "QQ 未安装"));
            }
        });
    }
}
