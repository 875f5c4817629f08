/*
 * Shows an indeterminate progress dialog with a message and keeps a static reference to the last
 * one it added. Each create call first dismisses that previous dialog, then adds a new fragment
 * carrying the message in its arguments and records it, so cancelDialog() can close it later.
 */
package com.ct.yogo.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 加载中对话框(进度圈 + 提示文字)。同一时间只有一个，由 cancelDialog() 关闭。
 */
public class LoadingDialog extends DialogFragment {
    private static final String TAG = "LoadingDialog";
    private static final String KEY_MSG = "msg";
    /**
     * The dialog last added by createLoadingDialog; null before any create and after
     * cancelDialog().
     */
    private static LoadingDialog loadingDialog;

    /**
     * 在 Activity 上显示
     */
    public static void createLoadingDialog(Context context, String msg) {
        // Throws ClassCastException when the context is not a FragmentActivity, for example an
        // application context.
        createLoadingDialog(((FragmentActivity) context).getSupportFragmentManager(), msg);
    }

    /**
     * 通过 FragmentManager 显示
     */
    public static void createLoadingDialog(FragmentManager fragmentManager, String msg) {
        cancelDialog();
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MSG, msg);
        dialog.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit() would throw.
        fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        loadingDialog = dialog;
    }

    /**
     * 关闭对话框，没有显示时什么也不做
     */
    public static void cancelDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // The message comes from the arguments set in createLoadingDialog, so it survives the
        // fragment being recreated.
        dialog.setMessage(getArguments().getString(KEY_MSG));
        // A touch outside the dialog does not close it; cancelDialog() is the way to close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
