// Stand-in for the Flexbox library's FlexWrap (not served for the support libraries): line wrapping modes.
package com.google.android.flexbox;

public final class FlexWrap {
    /** Items that don't fit on the current line start a new one below. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
