/*
 * Spaces items in a RecyclerView that uses StaggeredGridLayoutManager. Every item gets a top gap,
 * and every item except the first span of each group of four gets a left gap.
 */
package com.ct.yogo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridView4Divider extends RecyclerView.ItemDecoration {

    private int space;
    private int columnCount;

    public GridView4Divider(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = space;
        // The cast requires StaggeredGridLayoutManager; any other layout manager's params throw
        // ClassCastException here.
        int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Span indexes 0, 4 and 8 get no left gap, while 1, 2 and 3 get space.
        if (position % 4 == 0) {
            outRect.left = 0;
        } else {
            outRect.left = space;
        }
    }
}
