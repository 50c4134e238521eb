/*
 * A View that draws a circular ring and over it the progress as an arc starting at the top, either
 * stroked with an optional percentage label in the middle or as a filled wedge. Colors, stroke
 * widths, text size, max, starting progress, label visibility and style come from the
 * RoundProgressBar styleable attributes once in the constructor; setProgress changes the value and
 * schedules a redraw. Drawing takes both the center and the arc bounds from the width alone.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import jiuyou.lt.R;

public class RoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int circleColor;

    /**
     * 圆环进度的颜色
     */
    private int progressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float circleStrokeWidth;

    /**
     * 圆环进度的宽度
     */
    private float progressStrokeWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean textVisible;

    /**
     * 圆弧的边界
     */
    private RectF arcBounds;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性和默认值
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.RoundProgressBar);
        // Attributes are read by position 0 to 9 in the styleable array, with defaults when
        // absent: red ring, green arc and text, 15 px text, 1 px strokes, max 100, progress 0,
        // label shown, style 0.
        circleColor = obtainStyledAttributes.getColor(0, Color.RED);
        progressColor = obtainStyledAttributes.getColor(1, Color.GREEN);
        textColor = obtainStyledAttributes.getColor(4, Color.GREEN);
        textSize = obtainStyledAttributes.getDimension(5, 15);

        circleStrokeWidth = obtainStyledAttributes.getDimension(2, 1);
        progressStrokeWidth = obtainStyledAttributes.getDimension(3, 1);

        max = obtainStyledAttributes.getInteger(6, 100);
        progress = obtainStyledAttributes.getInteger(7, 0);
        textVisible = obtainStyledAttributes.getBoolean(8, true);

        style = obtainStyledAttributes.getInt(9, 0);
        // The TypedArray goes back to the system here and must not be read afterwards.
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getWidth()/2 is integer division before the float conversion, so a 101 px wide view
        // gives center 50.
        final float center = getWidth() / 2; //获取圆心的x坐标
        // Subtracting half the stroke keeps the ring's outer edge inside the view.
        float radius = center - circleStrokeWidth/2; //圆环的半径

        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(circleStrokeWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出圆环

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // Integer math truncates, so progress 1 of max 3 shows 33; a max of 0 throws
        // ArithmeticException here.
        final int percent = progress * 100 / max;  //中间的进度百分比

        float textWidth = paint.measureText(percent + "%");  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label is skipped at 0 percent and for any style other than 0.
        if (textVisible && percent != 0 && style == 0) {
            // Placing the baseline half the text size below the center roughly centers the digits
            // vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2f, paint); //画出进度百分比
        }

        paint.setStrokeWidth(progressStrokeWidth); // 设置圆环的宽度
        paint.setColor(progressColor);  //设置进度的颜色

        float offsetInLine = progressStrokeWidth / 2f;
        // The bounds object is built on the first draw and reused afterwards; its edges are set on
        // every draw, inset by half the stroke so the arc fits inside the view.
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        arcBounds.set(offsetInLine, offsetInLine, center + center - offsetInLine, center + center - offsetInLine); //用于定义的圆弧的形状和大小的界限

        // Style 0 draws a stroked arc and style 1 a filled wedge; any other value leaves only the
        // ring and no label.
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer degrees: progress 25 of 100 gives 90, a quarter circle
                // from 270, the top, clockwise.
                canvas.drawArc(arcBounds, 270, 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Zero progress draws no wedge.
                if(progress != 0) {
                    canvas.drawArc(arcBounds, 270, 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
        }

    }

    /**
     * Negative values throw; values above max are clamped, so 150 with max 100 becomes 100. Being
     * synchronized and using postInvalidate, it may be called off the main thread.
     */
    public final synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }
}
