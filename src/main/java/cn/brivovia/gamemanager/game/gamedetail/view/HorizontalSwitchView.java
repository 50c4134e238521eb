/*
 * Shows one of three side-by-side, screen-wide pages and lets a horizontal drag reveal the left or
 * right page. The first measure takes the three pages from the single LinearLayout child and sizes
 * each to the screen width. The first changed layout gives the left page a negative margin of one
 * page width, so the center page shows, and looks up the tips and arrows. Dragging moves that
 * margin, and the drag listener changes tips as a threshold is crossed. On release, switchListener
 * hears which side passed the threshold, and the margin always animates back to the center.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.util.ToastUtil;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import jiuyou.lt.R;

public class HorizontalSwitchView extends LinearLayout {

    /**
     * Screen width taken at construction and used as the width of every page.
     */
    private int pageWidth;
    /**
     * Equals pageWidth; the left page's leftMargin runs from -2*slideWidth (right page fully
     * shown) through -slideWidth (center) to 0 (left page fully shown).
     */
    private int slideWidth;
    /**
     * 是否允许向右滑动
     */
    public boolean allowRightSwipe = false;
    public boolean allowLeftSwipe = false;

    private float downX;
    private float lastX;

    LinearLayout container;
    View leftPage;
    View centerPage;
    View rightPage;

    /**
     * 切换阈值
     */
    float threshold = 0.18f;

    private static int VENDOR_SIDE = 1;
    private static int PLAYER_SIDE = 0;

    private static int TIP_DRAG = 0;
    private static int TIP_RELEASE = 1;

    /**
     * Set when the snap-back animation starts; while true, onTouchEvent skips drag handling.
     */
    boolean animating = false;

    public interface OnSwitchListener {
        void onSwitched(int side);
    }

    public interface OnDragStateListener {
        void onDragState(int side, int state);
    }

    public OnSwitchListener switchListener;

    private OnDragStateListener dragListener = new DefaultDragListener();

    TextView leftTips;
    TextView rightTips;

    ImageView leftArrow;
    ImageView rightArrow;

    private boolean laidOut = false;

    public HorizontalSwitchView(Context context) {
        super(context);
        initPageWidth(context);
    }

    public HorizontalSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageWidth(context);
    }

    @TargetApi(11)
    public HorizontalSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPageWidth(context);
    }

    private void initPageWidth(Context context) {
        pageWidth = ToastUtil.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are fetched and sized only until the first changed layout; the child must be a
        // LinearLayout with at least three children.
        if (!laidOut) {
            container = (LinearLayout) getChildAt(0);

            leftPage = container.getChildAt(0);
            centerPage = container.getChildAt(1);
            rightPage = container.getChildAt(2);

            slideWidth = pageWidth;

            leftPage.getLayoutParams().width = slideWidth;
            centerPage.getLayoutParams().width = pageWidth;
            rightPage.getLayoutParams().width = slideWidth;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            LayoutParams layoutParams = (LayoutParams) leftPage.getLayoutParams();
            // Pulls the row left by one page so the center page starts on screen.
            layoutParams.leftMargin = -slideWidth;
            leftPage.setLayoutParams(layoutParams);

            laidOut = true;

            leftTips = (TextView) leftPage.findViewById(jiuyou.lt.R.id.tips_tv);
            leftArrow = (ImageView) leftPage.findViewById(jiuyou.lt.R.id.arrow_iv);

            rightTips = (TextView) rightPage.findViewById(jiuyou.lt.R.id.tips_tv);
            rightArrow = (ImageView) rightPage.findViewById(jiuyou.lt.R.id.arrow_iv);
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reset on every event, so ACTION_DOWN never intercepts; only a MOVE of more than 5 px in
        // an allowed direction takes the gesture from the children.
        moveDelta = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Gives the first MOVE a reference point for its step.
                downX = ev.getRawX();
                lastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveDelta = ev.getRawX() - lastX;
                lastX = ev.getRawX();
                break;
            default:
                break;
        }

        if ((allowRightSwipe && (moveDelta > 5)) || (allowLeftSwipe && moveDelta < -5)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private float deltaX = 0;
    private float moveDelta = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 动画进行中时不处理拖动
        if (animating) {
            return super.onTouchEvent(event);
        }

        LayoutParams layoutParams = (LayoutParams) leftPage.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // downX is reset after each MOVE, so deltaX is the step since the previous event,
                // damped to 65% of the finger's travel.
                deltaX = event.getRawX() - downX;
                deltaX *= 0.65f;
                // Also continues while the right page is partly shown (margin below -slideWidth),
                // so the user can drag back toward the center in the same gesture.
                if ((allowLeftSwipe && deltaX < 0) || (allowLeftSwipe && layoutParams.leftMargin < -slideWidth)) {
                    // Adding the float step to the int margin truncates the sum toward zero.
                    layoutParams.leftMargin += deltaX;
                    // Clamps the margin to between -2*slideWidth (right page fully shown) and
                    // -slideWidth (center).
                    if (layoutParams.leftMargin <= -slideWidth * 2) {
                        layoutParams.leftMargin = -slideWidth * 2;
                    }

                    if (layoutParams.leftMargin >= -slideWidth) {
                        layoutParams.leftMargin = -slideWidth;
                    }

                    // The tip turns to its release text once the margin passes the threshold
                    // beyond center, the same bound the release test uses.
                    if (layoutParams.leftMargin > -slideWidth * (1 + threshold)) {
                        if (dragListener != null) {
                            dragListener.onDragState(VENDOR_SIDE, TIP_DRAG);
                        }
                    } else {
                        if (dragListener != null) {
                            dragListener.onDragState(VENDOR_SIDE, TIP_RELEASE);
                        }
                    }

                    leftPage.setLayoutParams(layoutParams);
                } else if ((allowRightSwipe && deltaX > 0) || (allowRightSwipe && layoutParams.leftMargin > -slideWidth)) {
                    layoutParams.leftMargin += deltaX;

                    if (layoutParams.leftMargin >= 0) {
                        layoutParams.leftMargin = 0;
                    }

                    if (layoutParams.leftMargin <= -slideWidth) {
                        layoutParams.leftMargin = -slideWidth;
                    }

                    if (layoutParams.leftMargin > -slideWidth * (1 - threshold)) {
                        if (dragListener != null) {
                            dragListener.onDragState(PLAYER_SIDE, TIP_RELEASE);
                        }
                    } else {
                        if (dragListener != null) {
                            dragListener.onDragState(PLAYER_SIDE, TIP_DRAG);
                        }
                    }

                    leftPage.setLayoutParams(layoutParams);
                }
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // CANCEL is handled like UP; between the two bounds neither side fires, and in
                // every case the margin animates back to -slideWidth over 400 ms.
                if (layoutParams.leftMargin <= -slideWidth * (1 + threshold)) {
                    if (switchListener != null) {
                        switchListener.onSwitched(VENDOR_SIDE);
                    }
                } else if (layoutParams.leftMargin > -slideWidth * (1 - threshold)) {
                    if (switchListener != null) {
                        switchListener.onSwitched(PLAYER_SIDE);
                    }
                }

                animating = true;
                // Starts from the margin's current value, so the snap-back begins where the drag
                // stopped.
                ValueAnimator animator = ValueAnimator.ofInt(new int[]{((LayoutParams) leftPage.getLayoutParams()).leftMargin, -slideWidth});
                animator.addUpdateListener(new MarginUpdateListener(this));
                animator.setDuration(400L);
                animator.setTarget(leftPage);

                animator.addListener(new SwitchAnimatorListener(this));
                animator.start();
            }

                break;
        }
        return super.onTouchEvent(event);
    }

    public final class DefaultDragListener implements OnDragStateListener {
        /**
         * True while the right arrow is at 0 degrees, so its rotation runs only when the state
         * flips, not on every MOVE.
         */
        boolean onDragStateChanged = true;
        /**
         * Same flag for the left arrow.
         */
        boolean onDragStateChangedAlt = true;

        @Override
        public final void onDragState(int side, int tips) {
            // Does nothing until onLayout has found all four views.
            if (leftArrow == null || leftTips == null) {
                return;
            }

            if (rightArrow == null || rightTips == null) {
                return;
            }

            ObjectAnimator animator;
            // VENDOR_SIDE drags reveal the right page, so its tips and arrow change; PLAYER_SIDE
            // changes the left page's.
            if (side == VENDOR_SIDE) {
                if (tips == TIP_RELEASE) {
                    rightTips.setText(jiuyou.lt.R.string.text_release_to_see_player_pic);
                    if (onDragStateChanged) {
                        onDragStateChanged = false;
                        animator = ObjectAnimator.ofFloat(rightArrow, "rotation", new float[]{180.0F});
                        animator.setDuration(300L);
                        animator.start();
                    }
                } else {
                    rightTips.setText(jiuyou.lt.R.string.text_drag_to_see_platyer_pic);
                    if (!onDragStateChanged) {
                        onDragStateChanged = true;
                        animator = ObjectAnimator.ofFloat(rightArrow, "rotation", new float[]{0.0F});
                        animator.setDuration(300L);
                        animator.start();
                    }
                }
            } else {
                if (tips == TIP_RELEASE) {
                    leftTips.setText(jiuyou.lt.R.string.text_release_to_see_vendor_pic);
                    if (onDragStateChangedAlt) {
                        onDragStateChangedAlt = false;
                        animator = ObjectAnimator.ofFloat(leftArrow, "rotation", new float[]{180.0F});
                        animator.setDuration(300L);
                        animator.start();
                    }
                } else {
                    leftTips.setText(jiuyou.lt.R.string.text_drag_to_see_vendor_pic);
                    if (!onDragStateChangedAlt) {
                        onDragStateChangedAlt = true;
                        animator = ObjectAnimator.ofFloat(leftArrow, "rotation", new float[]{0.0F});
                        animator.setDuration(300L);
                        animator.start();
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any ViewPropertyAnimator animation running on the arrows.
        if (leftArrow != null) {
            ViewPropertyAnimator.animate(leftArrow).cancel();
        }

        if (rightArrow != null) {
            ViewPropertyAnimator.animate(rightArrow).cancel();
        }

        super.onDetachedFromWindow();
    }
}
