package cn.brivovia.library.component.browser.model;

import android.graphics.Paint;

/**
 * A Paint together with a color value.
 */
public final class PaintInfo {

    /**
     * Until assigned, paint is null and color is 0.
     */
    public Paint paint;
    public int color;

}
