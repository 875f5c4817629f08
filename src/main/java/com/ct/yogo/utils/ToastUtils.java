/*
 * Shows one short custom toast at a time: the static field lets each call cancel the previous
 * toast before showing the new one.
 */
package com.ct.yogo.utils;

import android.content.Context;
import android.widget.Toast;

import com.ct.yogo.view.CustomToastView;

/**
 * 自定义样式的 Toast，新的提示会替换上一条
 */
public class ToastUtils {
    private static CustomToastView toast;

    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding the calling activity.
        toast = new CustomToastView(context.getApplicationContext());
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
