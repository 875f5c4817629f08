/*
 * Reports the outcome of a Tencent share request to the user: each of the three IUiListener
 * callbacks shows a fixed toast on the stored context and ignores the callback's payload.
 */
package com.ct.yogo.callback;

import android.content.Context;

import com.ct.yogo.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareUiListener implements IUiListener {
    private Context mContext;

    public QQShareUiListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.showToast(mContext,"分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(mContext,"分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(mContext,"分享取消");
    }
}
