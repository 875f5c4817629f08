/*
 * Callback base for OkHttpUtils requests whose onError does nothing, so subclasses need not
 * override it.
 */
package com.ct.yogo.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

public abstract class BaseCallback<T> extends Callback<T> {

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
