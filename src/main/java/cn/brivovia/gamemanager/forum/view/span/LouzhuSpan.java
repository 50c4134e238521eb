/*
 * Only the drawing is overridden, so the width reserved on the line still comes from ImageSpan.
 */
package cn.brivovia.gamemanager.forum.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The "thread starter" badge after an author's name, centred on the text line.
 */
public class LouzhuSpan extends ImageSpan {

    public LouzhuSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This centres the drawable on the middle of the text. For example, with ascent -20,
        // descent 6 and a bounds bottom of 16, the offset is y + (-7) - 8, so the drawable spans
        // y-15 to y+1.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
