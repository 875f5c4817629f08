// Stand-in for the Flexbox library's FlexDirection (not served for the support libraries): main-axis directions.
package com.google.android.flexbox;

public final class FlexDirection {
    /** Items run left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
