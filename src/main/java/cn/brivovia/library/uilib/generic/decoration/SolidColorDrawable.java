/*
 * A Drawable that fills its bounds with one paint color and reports a fixed intrinsic size, which
 * DividerItemDecoration reads as the divider's thickness.
 */
package cn.brivovia.library.uilib.generic.decoration;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class SolidColorDrawable extends Drawable {
    
    /**
     * Returned as the intrinsic size; DividerItemDecoration uses them as the gap size.
     */
    private int width = -1;
    private int height = -1;
    private Paint paint = new Paint();

    public SolidColorDrawable(int color, int width, int height) {
        paint.setColor(color);
        this.width = width;
        this.height = height;
    }

    /**
     * Defaults to a 1 by 1 pixel size.
     */
    public SolidColorDrawable(int color) {
        this(color, 1, 1);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    /**
     * Alpha and color filter requests are ignored, so the paint color is drawn unchanged.
     */
    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorfilter) {
    }
    
}
