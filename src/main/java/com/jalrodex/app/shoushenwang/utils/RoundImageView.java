/*
 * Clips everything the ImageView draws to a rounded rectangle with an 8dp radius.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView：按圆角矩形裁剪后再画，任何Drawable都可以
 */
public class RoundImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, for example 24px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        if (Build.VERSION.SDK_INT < 18) {
            // 硬件加速在API 18以前不支持clipPath
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so the clip follows size
        // changes.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
