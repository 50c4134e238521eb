package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 引导浮层：盖住整个页面的半透明层，在目标控件处挖一个洞，洞里的点击透给目标。
 */
public class MaskFrameLayout extends FrameLayout {

    public interface OnDismissListener {
        /** how: the way the mask went (1: a tap on the target). */
        void onDismiss(int how);
    }

    public interface OnMaskClickListener {
        /** which: the button (1 or 2) or area that was tapped. */
        void onMaskClick(int which);
    }

    /** Bounds of the highlighted view in this layout's coordinates; empty when there is none. */
    public final Rect targetRect = new Rect();

    public OnDismissListener dismissListener;

    public OnMaskClickListener listener;

    private final Paint maskPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The tip picture of the last showGuide; a new guide replaces it. */
    private ImageView tip;

    public MaskFrameLayout(Context context) {
        this(context, null);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        maskPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Shows the mask with a hole over the given view (a null or unlaid view gives no hole). */
    public void showMask(View target) {
        targetRect.setEmpty();
        if (target != null && target.getWidth() > 0) {
            int[] mine = new int[2];
            int[] his = new int[2];
            getLocationInWindow(mine);
            target.getLocationInWindow(his);
            targetRect.set(his[0] - mine[0], his[1] - mine[1],
                    his[0] - mine[0] + target.getWidth(), his[1] - mine[1] + target.getHeight());
        }
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Shows the mask over the target and a tip picture beside it.
     *
     * @param anchor where the picture goes relative to the target
     * @param offsetX extra horizontal offset of the picture
     * @param gapY distance between the target and the picture
     * @param marginRight right margin that keeps the picture on screen
     */
    public void showGuide(View target, int drawableRes, GuideTip.Anchor anchor, int offsetX, int gapY, int marginRight) {
        showMask(target);
        removeView(tip);
        tip = new ImageView(getContext());
        tip.setImageResource(drawableRes);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.rightMargin = Math.max(marginRight, getWidth() - targetRect.right) - offsetX;
        if (anchor == GuideTip.Anchor.BELOW) {
            lp.topMargin = targetRect.bottom + gapY;
        } else {
            tip.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            lp.topMargin = Math.max(0, targetRect.top - gapY - tip.getMeasuredHeight());
        }
        addView(tip, lp);
    }

    public void hide() {
        dismiss();
    }

    protected void dismiss() {
        targetRect.setEmpty();
        setVisibility(GONE);
    }

    /** True when the touch is kept from the page; by default only touches in the hole go through. */
    public boolean shouldBlockTouch(MotionEvent e) {
        return !targetRect.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (super.dispatchTouchEvent(ev)) {
            return true;
        }
        return shouldBlockTouch(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        drawHole(canvas, holePaint);
        canvas.restoreToCount(save);
        drawDecoration(canvas);
        super.dispatchDraw(canvas);
    }

    /** Clears the hole over the target. */
    protected void drawHole(Canvas canvas, Paint transparentPaint) {
        if (!targetRect.isEmpty()) {
            canvas.drawRect(targetRect, transparentPaint);
        }
    }

    /** Draws extra marks around the hole; none by default. */
    protected void drawDecoration(Canvas canvas) {
    }
}
