/*
 * Drawing and touch share one layout: the height splits into 28 equal cells, one per entry of
 * LETTERS from top to bottom. The chosen field links the two, since touch sets it to the cell
 * under the finger and onDraw paints that entry blue. Down and move events report a letter only
 * when the cell changes; lifting or cancelling clears the highlight and hides floatLayer. Every
 * touch event redraws the bar.
 */
package cn.brivovia.im.biz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a friend list: touching a letter tells the listener, and the float
 * layer shows the letter large while the finger is down.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** Told the letter under the finger. */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public OnLetterChangedListener onLetterChangedListener;

    /** The large letter shown while the bar is touched; optional. */
    public TextView floatLayer;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * -1 means no letter is highlighted.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float cell = height / (float) LETTERS.length;
        // The text fits both the cell height and the bar width, whichever is smaller.
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#1E88E5") : Color.parseColor("#757575"));
            float x = (width - paint.measureText(LETTERS[i])) / 2f;
            // The baseline sits a fifth of a cell above the cell bottom: with a cell of 20, entry
            // 2 is drawn at y 56.
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A height of 560 gives 20-pixel cells; y 45 gives 45/560*28 = 2.25, so index 2, "B".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Touches above or below the bar clamp to the first or last entry.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (floatLayer != null) {
                    floatLayer.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (index != chosen) {
                    chosen = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (floatLayer != null) {
                        floatLayer.setText(LETTERS[index]);
                        floatLayer.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }
}
