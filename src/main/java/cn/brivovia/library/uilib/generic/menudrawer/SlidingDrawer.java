package cn.brivovia.library.uilib.generic.menudrawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 顶部抽屉：第一个子控件是抽屉（如详情页头部），第二个是内容。内容在顶部时向下拖可拉出抽屉，
 * 向上拖收起；松手后按位置和速度停到打开或收起。
 */
public class SlidingDrawer extends MenuDrawer {

    /** The content (or its page) that says whether a drag may move the drawer. */
    public interface DrawerContent {
        void setDrawer(SlidingDrawer drawer);

        /** Applies the drawer state the content wanted before it had the drawer. */
        void applyPendingDrawerState();

        /** True while the content is at its top, so pulling down may open the drawer. */
        boolean isDrawerOpened();
    }

    public interface ScrollChecker {
        boolean isAtTop();
    }

    public DrawerContent drawerContent;
    public ScrollChecker scrollChecker;
    /** The pager of the content; a horizontal swipe on it never moves the drawer. */
    public View viewPager;
    /** When checkChildScroll is set, the drawer opens only while this view cannot scroll up. */
    public View scrollChild;
    public boolean checkChildScroll;
    /** The last fling speed seen by the content (pixels per second, downward positive). */
    public float flingVelocity;
    public View contentView;
    public boolean contentReady;
    /** Set by the page host while its own detail tab is the page shown. */
    public boolean isDetailTab;
    /** Set while the page host switches tabs; cleared once the new page is wired to the drawer. */
    public boolean tabSwitching;

    private boolean enabled = true;
    private int offset;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private final int touchSlop;

    public SlidingDrawer(Context context) {
        this(context, null);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDrawerEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Lays the drawer and the page now shown out again after a tab switch: at once when now is
     * set, otherwise on the next layout pass.
     */
    public void updateLayout(boolean now) {
        if (now && getWidth() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        } else {
            requestLayout();
        }
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildAt(getChildCount() > 1 ? 1 : 0);
    }

    private int menuHeight() {
        View menu = menu();
        return menu != null ? menu.getMeasuredHeight() : 0;
    }

    public boolean isIdle() {
        return drawerState == STATE_CLOSED || drawerState == STATE_OPEN;
    }

    /** VISIBLE while any of the drawer shows, GONE when it is closed. */
    public int getPanelVisibility() {
        return offset > 0 ? VISIBLE : GONE;
    }

    @Override
    public void openMenu(boolean animate) {
        moveTo(menuHeight(), animate);
    }

    @Override
    public void closeMenu() {
        moveTo(0, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View menu = menu();
        if (menu != null) {
            measureChild(menu, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (drawerState == STATE_OPEN) {
            offset = menuHeight();
        }
        offset = Math.min(offset, menuHeight());
        View menu = menu();
        if (menu != null) {
            menu.layout(0, offset - menu.getMeasuredHeight(), r - l, offset);
        }
        View content = content();
        if (content != null) {
            content.layout(0, offset, r - l, offset + content.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset) {
        newOffset = Math.max(0, Math.min(newOffset, menuHeight()));
        int dy = newOffset - offset;
        if (dy == 0) {
            return;
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(dy);
        }
        invalidate();
    }

    private void moveTo(final int target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        final int end = target > 0 ? STATE_OPEN : STATE_CLOSED;
        if (!animate || getHeight() == 0) {
            setOffset(target);
            setDrawerState(end);
            requestLayout();
            return;
        }
        setDrawerState(target > offset ? STATE_OPENING : STATE_CLOSING);
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    setDrawerState(end);
                }
            }
        });
        animator.start();
    }

    /** Whether the content lets a downward drag open the drawer. */
    private boolean contentAtTop() {
        if (drawerContent != null && !drawerContent.isDrawerOpened()) {
            return false;
        }
        if (scrollChecker != null && !scrollChecker.isAtTop()) {
            return false;
        }
        return !(checkChildScroll && scrollChild != null && scrollChild.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || touchMode == TOUCH_MODE_NONE || menu() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean down = dy > 0;
                    if (down && offset < menuHeight() && contentAtTop() || !down && offset > 0) {
                        dragging = true;
                        lastY = ev.getY();
                        setDrawerState(STATE_DRAGGING);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(offset + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                flingVelocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                boolean open = Math.abs(flingVelocity) > 1000 ? flingVelocity > 0 : offset > menuHeight() / 2;
                moveTo(open ? menuHeight() : 0, true);
                break;
            default:
                break;
        }
        return true;
    }
}
