/*
 * Draws solid bars between RecyclerView items in one colour and thickness. getItemOffsets reserves
 * dividerHeight pixels after each item (below it in a vertical list, to its right otherwise), and
 * onDraw paints a bar into exactly that gap for each attached child. Any orientation value other
 * than LinearLayoutManager.VERTICAL is handled as horizontal.
 */
package com.ct.yogo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：纵向列表画在每项下方，横向列表画在每项右侧
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private int orientation;
    /**
     * Thickness in pixels of both the reserved gap and the painted bar.
     */
    private int dividerHeight;
    private Paint paint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, including the last, so the list ends with one divider's
            // worth of space.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The method names follow the direction of the line: a vertical list gets horizontal
            // lines.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 纵向列表：每项下方一条横线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children currently laid out are visited, so bars are drawn for on-screen items
        // only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's bottom margin, inside the offset from
            // getItemOffsets; a child bottom of 300 with margin 8 and height 2 gives a bar from y
            // 308 to 310.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    /**
     * 横向列表：每项右侧一条竖线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawHorizontal along x: the bar spans the parent's padded height, just right
            // of the child's right margin.
            int left = child.getRight() + params.rightMargin;
            canvas.drawRect(left, top, left + dividerHeight, bottom, paint);
        }
    }
}
