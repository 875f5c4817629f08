// Stand-in for the Flexbox library's JustifyContent (not served for the support libraries): main-axis alignment.
package com.google.android.flexbox;

public final class JustifyContent {
    /** Items of a line are packed against its start (the left edge). */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
