// Stand-in for the QQ SDK's UserInfo query (not served by any registry): asking QQ for the user's profile
// needs QQ, which is not installed here, so the listener hears onError on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private static final String TAG = "UserInfo";

    private final QQToken qqToken;

    public UserInfo(Context context, QQToken qqToken) {
        this.qqToken = qqToken;
    }

    public void getUserInfo(final IUiListener listener) {
        Log.i(TAG, "getUserInfo(" + qqToken.getOpenId() + "): QQ is not installed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not installed", "QQ 未安装"));
            }
        });
    }
}
