/*
 * Supplies a SmartRefreshLayout header that is a single centred grey 14sp line of text, padded
 * above and below, with the FrameLayout itself serving as the header view.
 */
package com.ct.yogo.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct.yogo.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头部：刷新时显示在列表上方的一行文字
 */
public class MyRefreshAnimHeader extends FrameLayout implements RefreshHeader {

    public MyRefreshAnimHeader(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText("正在刷新...");
        textView.setTextColor(ContextCompat.getColor(context, R.color.c_gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels for the current density, e.g. 24 px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        // The refresh layout places this FrameLayout; the text view is its only child.
        return this;
    }
}
