/*
 * A ScrollView that, when the finger drags down while the view is scrolled to the top, moves a
 * header view and the first child down with the finger and springs them back on release. Each
 * ACTION_DOWN in onInterceptTouchEvent captures the resting rectangles of header and content;
 * onTouchEvent lays both views out at offsets from those rectangles on ACTION_MOVE and restores
 * them with translate animations on ACTION_UP or ACTION_CANCEL. The enabled flag, switched by the
 * TouchLockable lock and unlock, turns all touch handling off, and scroll offsets go to an
 * optional ScrollListener. headerView must be assigned before the first touch arrives.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import cn.brivovia.library.stat.log.StatLogger;

public class PullScrollView extends ScrollView implements TouchLockable {
    /**
     * Receives the vertical scroll offset on every onScrollChanged; may stay null.
     */
    public ScrollListener scrollListener;

    /**
     * Assigned from outside; ACTION_DOWN reads its bounds directly, so a touch before it is set
     * throws NullPointerException.
     */
    public View headerView;

    /**
     * Pixels from 460 dp; with pullLimit it caps how far the content's top may be pulled.
     */
    private int maxDistance;
    /**
     * Pixels from 220 dp; a drag is followed only while the content's new top stays at or below
     * maxDistance minus this, e.g. 240 px at density 1 or 480 px at density 2.
     */
    public int pullLimit;

    /**
     * Set to UP or DOWN from the sign of the drag distance; only DOWN moves the header and
     * content.
     */
    private int scrollDirection = ScrollDirection.NONE;

    /**
     * Top the content slides back to on release; nothing in the class changes it from 0.
     */
    private int originTop = 0;
    /**
     * Header top and bottom as last set: read from the view on ACTION_DOWN and moved with the
     * drag; isHeaderMoved compares headerTop with headerRect.top.
     */
    private int headerTop;
    private int headerBottom;

    /**
     * Resting header bounds, taken on the first ACTION_DOWN or again whenever recomputeRect is
     * set; drag offsets are added to it and release lays the header back to it.
     */
    private Rect headerRect = new Rect();
    /**
     * Resting content bounds; left, top and right are taken once, while the bottom is refreshed on
     * each ACTION_DOWN so a change in content height is picked up.
     */
    private Rect contentRect = new Rect();
    /**
     * First child, taken in onFinishInflate; the touch handlers use it without a null check, so
     * the layout needs a child.
     */
    private View contentView;

    /**
     * True while the slide-back animations run; a new release clears them before starting its own,
     * and the content animation's end resets it.
     */
    boolean animating = false;

    /**
     * Y the drag distance is measured from; reset to the current y when a pull starts at the top.
     */
    private float downY;

    /**
     * While true, reaching scroll 0 with the header at rest resets downY and clears it; scrolling
     * below 0 sets it again.
     */
    private boolean atTop = true;

    /**
     * When false both touch handlers return false at once, so neither scrolling nor pulling
     * happens.
     */
    public boolean enabled = true;
    /**
     * When set, every ACTION_DOWN re-reads the header bounds instead of reusing the first ones.
     */
    public boolean recomputeRect = false;

    public PullScrollView(Context context) {
        this(context, null);
        initSizes();
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes();
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) return false;

        // The rectangles are read at touch start, before any drag has moved the views, so they
        // hold the resting layout.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();

            if (headerRect.isEmpty() || recomputeRect) {
                headerRect.set(headerView.getLeft(), headerView.getTop(), headerView.getRight(), headerView.getBottom());
                headerTop = headerRect.top;
                headerBottom = headerRect.bottom;
            } else {
                headerTop = headerView.getTop();
                headerBottom = headerView.getBottom();
            }

            if (contentRect.isEmpty()) {
                contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
            } else {
                contentRect.bottom = contentView.getBottom();
            }
        }
        // The super call still decides interception, so normal scrolling is unchanged.
        return super.onInterceptTouchEvent(event);
    }

    private void initSizes() {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 460 dp gives 690
        // and 220 dp gives 330.
        maxDistance = (int) (460 * density + 0.5f);
        pullLimit = (int) (220 * density + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (!enabled) return handled;

        final int action = ev.getActionMasked();
        switch (action) {
            // Release restores only a header that was moved during the drag; a plain scroll
            // release skips the animations.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                //restore translate
                if (isHeaderMoved()) {
                    // Clearing a running slide-back first keeps two animations from overlapping on
                    // a quick second release.
                    if (animating) {
                        headerView.clearAnimation();
                        contentView.clearAnimation();
                    }
                    // The header starts drawn at its dragged distance and slides to zero offset;
                    // dragged 60 px, it starts 60 px below its resting place.
                    TranslateAnimation translateUp = new TranslateAnimation(0f, 0f, Math.abs(headerRect.top - headerTop), 0f);
                    DecelerateInterpolator i = new DecelerateInterpolator();
                    translateUp.setInterpolator(i);
                    translateUp.setDuration(300);
                    // The content slides from its current, still dragged top to originTop; both
                    // animations run 300 ms on one decelerate curve.
                    TranslateAnimation translateDown = new TranslateAnimation(0f, 0f, contentView.getTop(), originTop);
                    translateDown.setDuration(300);
                    translateDown.setInterpolator(i);
                    translateDown.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(android.view.animation.Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(android.view.animation.Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(android.view.animation.Animation animation) {
                            // The slide back is over; a new drag may start.
                            animating = false;
                        }
                    });
                    animating = true;

                    headerView.startAnimation(translateUp);
                    contentView.startAnimation(translateDown);

                    // The real layout jumps back to the resting rectangles at once; the animations
                    // only draw the views sliding there.
                    headerView.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
                    contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // At scroll 0 with the header at rest the current y becomes the origin, so the
                // pull starts from zero rather than jumping by the distance scrolled to get there.
                if (atTop && getScrollY() == 0 && !isHeaderMoved()) {
                    downY = ev.getY();
                    atTop = false;
                } else if (!atTop && getScrollY() > 0) {
                    atTop = true;
                }

                // Positive values mean the finger is below where the pull began.
                float moveDelta = ev.getY() - downY;
                //judge scroll up or down
                if (moveDelta < 0) {
                    scrollDirection = ScrollDirection.UP;
                } else if (moveDelta > 0) {
                    scrollDirection = ScrollDirection.DOWN;
                } else {
                    // A move with no vertical change goes straight to ScrollView; an exception
                    // from it is logged and the event counted as handled.
                    try {
                        return super.onTouchEvent(ev);
                    } catch (Exception e) {
                        StatLogger.logException(e);
                        return true;
                    }
                }

                // The pull applies only at the top while dragging down; any other move falls
                // through to normal scrolling below.
                if (getScrollY() != 0 || scrollDirection != ScrollDirection.DOWN) {
                    break;
                }

                // header and content follow the finger at 60% of the drag distance
                float offsetDelta = moveDelta * 0.6f;
                // A 100 px drag moves both views 60 px, so with contentRect.top at 0 the content's
                // new top is 60.
                int contentTop = (int) (contentRect.top + offsetDelta);
                //pulling limit
                if (contentTop <= maxDistance - pullLimit) {
                    int headerTop = (int) (headerRect.top + offsetDelta);
                    // Storing the moved top lets isHeaderMoved see the displacement on release.
                    this.headerTop = headerTop;
                    headerBottom = (int) (headerRect.bottom + offsetDelta);

                    contentView.layout(contentRect.left, contentTop,
                        contentRect.right, (int) (contentRect.bottom + offsetDelta));

                    headerView.layout(headerRect.left, headerTop, headerRect.right, (int)(offsetDelta + headerRect.bottom));
                }
                break;
            }
        }

        try {
            // Every event, pulling moves included, also reaches ScrollView; an exception from it
            // is logged and the event reported as handled.
            handled = super.onTouchEvent(ev);
        } catch (Exception e) {
            StatLogger.logException(e);
            handled = true;
        }

        return handled;
    }

    /**
     * False until an ACTION_DOWN has captured headerRect, so an early release restores nothing.
     */
    private boolean isHeaderMoved() {
        return !headerRect.isEmpty() && headerTop != headerRect.top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    /**
     * Int constants for the drag direction: UP and DOWN are separate bits and NONE has both set.
     */
    public final static class ScrollDirection {
        public static final int UP = 1;
        public static final int DOWN = 1 << 1;
        public static final int NONE = 3;

        private static final int[] directions = new int[] {UP, DOWN, NONE};

        protected ScrollDirection() {

        }
    }

    public interface ScrollListener {
        void onScrolled(int top);
    }

    @Override
    public final void lock() {
        // Touch handling stays off until unlock is called.
        enabled = false;
    }

    @Override
    public final void unlock() {
        enabled = true;
    }
}
