/*
 * A RelativeLayout of floating buttons that slides below its own bottom edge while a list scrolls
 * down and slides back when it scrolls up. attachTo wires a DragState into a PtrListView, and
 * FloatOnScrollListener serves a RecyclerView. Both forward every event to the listeners they wrap
 * first and then call setState, which records the shown flag and animates translationY.
 */
package cn.brivovia.library.uilib.adapter.floataction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.brivovia.library.uilib.generic.PtrListView;

/**
 * 悬浮按钮层：列表向下滚动时按钮滑出屏幕，向上滚动时滑回来。
 */
public class FloatingActionRelativeLayout extends RelativeLayout {

    /** Pixels a list must move before the buttons react. */
    public int scrollThreshold;
    /** Which bars follow the scroll (see generic.scroll.ScrollMode); kept for the drag listeners. */
    public int scrollMode;
    private boolean shown = true;

    public FloatingActionRelativeLayout(Context context) {
        this(context, null);
    }

    public FloatingActionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is 8dp in pixels, e.g. 24 at density 3. Each FloatOnScrollListener copies
        // it when constructed, so later changes here do not reach existing ones.
        scrollThreshold = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows or hides the buttons by sliding them below the bottom edge.
     *
     * @param force apply even when the state does not change
     */
    public void setState(boolean visible, boolean animate, boolean force) {
        if (visible == shown && !force) {
            return;
        }
        shown = visible;
        // Translating by the layer's own height moves it just out of view at the bottom; 0 puts it
        // back.
        float target = visible ? 0 : getHeight();
        if (animate) {
            animate().translationY(target).setDuration(200).start();
        } else {
            setTranslationY(target);
        }
    }

    /** Lets the buttons follow the scrolling of the list. */
    public void attachTo(PtrListView list) {
        DragState state = new DragState();
        DragState.reset(state);
        // The list's current scroll listener becomes the inner listener, so it still receives
        // every event.
        state.innerListener = list.scrollListener;
        list.setOnScrollListener(state);
    }

    /** Scroll listener for a RecyclerView; tells the FloatActionListener, or moves the buttons itself. */
    public final class FloatOnScrollListener extends RecyclerView.OnScrollListener {
        public RecyclerView.OnScrollListener delegate;
        public int scrollThreshold = FloatingActionRelativeLayout.this.scrollThreshold;
        FloatActionListener listener;
        private int moved;

        public FloatOnScrollListener(byte unused) {
        }

        public static void setListener(FloatOnScrollListener scrollListener, FloatActionListener listener) {
            scrollListener.listener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (delegate != null) {
                delegate.onScrolled(recyclerView, dx, dy);
            }
            // Same-direction deltas add up; a change of direction, or a dy of 0 after a downward
            // run, restarts the sum from dy. With threshold 24, dy 10, 10, 10 gives 30, so the
            // buttons hide, and the sum then resets to 0.
            moved = (dy > 0) == (moved > 0) ? moved + dy : dy;
            if (Math.abs(moved) < scrollThreshold) {
                return;
            }
            // An upward scroll (negative dy) shows the buttons. When a FloatActionListener is set,
            // the buttons are left alone and only the listener is told.
            boolean show = moved < 0;
            moved = 0;
            if (listener != null) {
                if (show) {
                    listener.onShow();
                } else {
                    listener.onHide();
                }
            } else {
                setState(show, true, false);
            }
        }
    }

    /** Scroll listener for a list view: hides the buttons going down, shows them going up. */
    public final class DragState implements AbsListView.OnScrollListener {
        public AbsListView.OnScrollListener innerListener;
        public AbsListView.OnScrollListener extraListener;
        public int scrollMode;
        private int lastFirst;
        private int lastTop;

        public static void reset(DragState state) {
            state.lastFirst = 0;
            state.lastTop = 0;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (innerListener != null) {
                innerListener.onScrollStateChanged(view, scrollState);
            }
            if (extraListener != null) {
                extraListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            if (innerListener != null) {
                innerListener.onScroll(view, first, visible, total);
            }
            if (extraListener != null) {
                extraListener.onScroll(view, first, visible, total);
            }
            View top = view.getChildAt(0);
            int topY = top != null ? top.getTop() : 0;
            // Hides when the first visible row advanced, or when the same row's top rose more than
            // the threshold above the baseline; shows in the mirror cases. E.g. with threshold 24
            // and baseline top 0, a top of -10 does nothing and a top of -30 hides.
            if (first > lastFirst || first == lastFirst && lastTop - topY > scrollThreshold) {
                setState(false, true, false);
            } else if (first < lastFirst || first == lastFirst && topY - lastTop > scrollThreshold) {
                setState(true, true, false);
            }
            // The baseline only moves on a row change or on a move beyond the threshold, so small
            // moves add up against it.
            if (first != lastFirst || Math.abs(topY - lastTop) > scrollThreshold) {
                lastFirst = first;
                lastTop = topY;
            }
        }
    }
}
