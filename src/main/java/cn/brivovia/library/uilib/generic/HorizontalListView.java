/*
 * Lays adapter items side by side in a horizontal strip and moves them all by a single scroll
 * offset. Layout rebuilds every child from the adapter whenever the data is marked changed, places
 * the children left to right shifted by the offset, and records the total content width. Drags,
 * flings and smooth snaps all go through scrollTo, which clamps the offset and slides the existing
 * children without a new layout. The gesture detector drives touch scrolling and item taps, the
 * Scroller drives flings and snaps through computeScroll, and the optional scroll listener hears
 * state changes and every offset change.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项由 Adapter 提供，从左到右排开，可拖动、甩动，点击子项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(HorizontalListView view, int scrollState);

        void onScrolled(HorizontalListView view);
    }

    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    /**
     * Pixels the content is scrolled left; scrollTo keeps it between 0 and maxOffset.
     */
    private int offset;
    /**
     * Left padding plus all child widths plus right padding, as of the last layout; maxOffset
     * reads it.
     */
    private int contentWidth;
    /**
     * Starts true so that the first layout builds the children from the adapter.
     */
    private boolean dataChanged = true;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final Rect rect = new Rect();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The flag makes the next onLayout rebuild every child; the posted runnable is handed
            // this view and runs later from the message queue.
            dataChanged = true;
            post(new HorizontalListViewRelayoutRunnable(HorizontalListView.this));
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over at the
                // current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Keeps a scrolling parent, such as a vertical list, from taking the gesture once
                // the drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                // dx is how far the finger moved since the last event, positive when it moves
                // left, so adding it makes the content follow the finger.
                scrollTo(offset + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                notifyState(OnScrollListener.SCROLL_STATE_FLING);
                // Velocity is negated because a rightward fling (positive vx) must lower the
                // offset; the range 0 to maxOffset makes the fling stop at the content edges.
                scroller.fling(offset, 0, (int) -vx, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position, because onLayout creates one child per
                // adapter item, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Detaches the observer from the old adapter so that its changes no longer mark this
            // view for a rebuild.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge, and all its children are built on the next
        // layout.
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions outside the laid-out children are ignored.
        if (position >= 0 && position < getChildCount()) {
            // Adding the current offset turns the child's on-screen left into a content position,
            // which scrollTo then clamps.
            scrollTo(getChildAt(position).getLeft() + offset);
        }
    }

    /** Scrolls smoothly until the content is offset by x pixels (kept within the content). */
    public void snapTo(int x) {
        // Clamped first: with a maxOffset of 120, snapTo(500) scrolls to 120 and snapTo(-5)
        // scrolls to 0.
        int target = Math.max(0, Math.min(x, maxOffset()));
        // Stops a running fling so the new scroll starts from the current offset.
        scroller.forceFinished(true);
        scroller.startScroll(offset, 0, target - offset, 0);
        postInvalidateOnAnimation();
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            // The first child whose right edge lies past this view's left edge, meaning it is at
            // least partly visible.
            if (getChildAt(i).getRight() > 0) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public int getLastVisiblePosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getLeft() < getWidth()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        // Lets the detector see the start of every gesture, even one that a child handles;
        // returning false leaves each event with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        // After a fling the scroller is still running, so the idle state is sent later from
        // computeScroll instead.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            notifyState(OnScrollListener.SCROLL_STATE_IDLE);
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        // True while a fling or snap runs, and once more on the call where it ends, which is when
        // idle is sent.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                notifyState(OnScrollListener.SCROLL_STATE_IDLE);
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only to a height that is not exact, before the first layout: the height becomes
        // the first item's natural height plus the vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() == 0 && adapter != null
                && adapter.getCount() > 0) {
            View first = adapter.getView(0, null, this);
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            setMeasuredDimension(getMeasuredWidth(), first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (dataChanged) {
            // Every item view is created fresh with a null convert view, so nothing is recycled
            // between rebuilds.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items without layout params default to their own width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
            dataChanged = false;
        }
        // Each child gets exactly this inner height and its own natural width.
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        // Children start at the left padding shifted by the offset; with a padding of 10 and an
        // offset of 50, the first child's left is -40.
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + height);
            x += child.getMeasuredWidth();
        }
        // Adds the offset back: three 100 px children with a padding of 10 on each side give 320
        // at any offset, so in a 200 px wide view maxOffset is 120.
        contentWidth = x + offset + getPaddingRight();
    }

    private int maxOffset() {
        // Zero when the content fits, so short content cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int newOffset) {
        // Out-of-range offsets stop at the edges, and an unchanged offset sends no callback.
        newOffset = Math.max(0, Math.min(newOffset, maxOffset()));
        if (newOffset == offset) {
            return;
        }
        // Children move against the offset: going from 0 to 30 gives a dx of -30, which slides
        // every child 30 px left without a new layout.
        int dx = offset - newOffset;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
        if (scrollListener != null) {
            scrollListener.onScrolled(this);
        }
    }

    private void notifyState(int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, state);
        }
    }
}
