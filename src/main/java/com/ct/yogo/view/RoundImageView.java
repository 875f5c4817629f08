/*
 * Draws the image clipped to the largest circle centred in the view; a 100 x 80 view shows a
 * circle of radius 40 centred at (50, 40).
 */
package com.ct.yogo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片(头像)：图片按控件内切圆裁剪
 */
public class RoundImageView extends AppCompatImageView {
    private Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reused across draws, so it is reset before the circle for the current size
        // is added.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring lifts the clip so that later drawing on this canvas is not cut to the circle.
        canvas.restore();
    }
}
