/*
 * Draws a short text inside a rounded, stroked frame, with the frame and the text in the same
 * colour. All sizes scale with the screen density that is passed in. The constructor sets the
 * bounds to the intrinsic size, so the drawable can be placed without a separate setBounds call.
 * draw() insets the frame by half the stroke width and centres the text vertically on it.
 */
package cn.brivovia.library.uilib.generic.label;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 小标签：圆角描边框里一段文字，框与文字同色（如“激活码”“独家”）。
 */
public class LabelDrawable extends Drawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density pixels. It serves as the left and right inset of the text, as the total extra
     * height, and as the corner radius.
     */
    private final float padding;
    private final RectF rect = new RectF();

    public LabelDrawable(String text, int color, float density) {
        this.text = text != null ? text : "";
        textPaint.setColor(color);
        textPaint.setTextSize(10 * density);
        framePaint.setColor(color);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        padding = 3 * density;
        // This runs after both paints are configured, because the intrinsic size depends on the
        // text size. A caller can still override the bounds later.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth() {
        // Text width plus padding on both sides, truncated by the cast. For example, text 40px
        // wide at density 2 gives padding 6 and a width of 52.
        return (int) (textPaint.measureText(text) + padding * 2);
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Only one padding is added, which gives about half a padding above and below the centred
        // text.
        return (int) (fm.descent - fm.ascent + padding);
    }

    @Override
    public void draw(Canvas canvas) {
        // A stroke is drawn centred on its path, so insetting by half the stroke width keeps the
        // whole line inside the bounds. At density 2 the stroke is 2px and the inset is 1px.
        float half = framePaint.getStrokeWidth() / 2;
        rect.set(getBounds().left + half, getBounds().top + half, getBounds().right - half, getBounds().bottom - half);
        canvas.drawRoundRect(rect, padding, padding, framePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so subtracting the average of ascent and descent places the
        // visual middle of the glyphs on the frame's centre line.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, getBounds().left + padding, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        framePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        framePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the frame line and the glyphs are painted, and everything else stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
