/*
 * Draws a button with no background, only a rounded 1 dp outline in its current text colour, made
 * faint when disabled. Because setStyle changes the text colour, it changes the outline colour
 * too.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * 描边按钮：圆角边框与文字同色；setStyle 换一套文字颜色（如普通、强调）。
 */
public class NGBorderButton extends Button {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public NGBorderButton(Context context) {
        this(context, null);
    }

    public NGBorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // One density unit wide, that is 1 dp.
        borderPaint.setStrokeWidth(density);
        // Dropping the default background leaves the outline drawn in onDraw as the only frame.
        setBackgroundDrawable(null);
        setGravity(Gravity.CENTER);
        int padH = (int) (12 * density);
        int padV = (int) (6 * density);
        setPadding(padH, padV, padH, padV);
    }

    /** Takes the text colour of the given style. */
    public void setStyle(int styleRes) {
        // Reads only android:textColor from the style; if the style lacks it, the current colour
        // stays.
        TypedArray a = getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.textColor});
        ColorStateList color = a.getColorStateList(0);
        a.recycle();
        if (color != null) {
            setTextColor(color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole line inside the view instead of clipped at
        // its edges.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        borderPaint.setColor(getCurrentTextColor());
        // Must come after setColor, which also sets alpha from the colour.
        borderPaint.setAlpha(isEnabled() ? 255 : 96);
        // The corner radius grows with height: a 48 px tall button gets 8 px corners.
        float radius = getHeight() / 6f;
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
    }
}
