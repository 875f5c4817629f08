/*
 * Single no-argument callback, onShow, that passes no data to the implementer.
 */
package com.ct.yogo.callback;

public interface OnShowShoopCartListener {
    void onShow();
}
