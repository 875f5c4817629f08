/*
 * Callback pair: onFinish receives a Bitmap when the work succeeds, and onError receives the
 * exception when it fails.
 */
package com.ct.yogo.callback;

import android.graphics.Bitmap;

public interface HttpCallBackListener {
    void onFinish(Bitmap bitmap);

    void onError(Exception e);

}
