/*
 * Single no-argument callback, onCalculation, that passes no data to the implementer.
 */
package com.ct.yogo.callback;

public interface OnCalculationPriceListener {
    void onCalculation();

}
