/*
 * Lays out children as equal square tiles in a fixed-column grid and handles every touch itself. A
 * short press becomes a tap and, when allowed, a 500 ms hold becomes a drag. The touch state is
 * dragged, dragging and the down position. ACTION_DOWN picks the tile under the finger and
 * schedules startDrag. Moves either reorder children or cancel the press, and ACTION_UP reports a
 * tap to dragListener or a finished drag to doneCallback. Reordering moves the child view itself,
 * so child order is tile order and onLayout places tiles by child index.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * The photo tiles of a home page: square tiles of itemWidth, columnCount to a row, itemSpacing
 * apart. A tap on a tile goes to dragListener with the tile's index. While dragEnabled and
 * reorderEnabled, a held tile can be dragged onto another place and the tiles are reordered.
 */
public class DraggableGridView extends ViewGroup {

    /** Share of a column's width a tile takes. */
    public static final float ITEM_SCALE = 0.9f;

    public int columnCount = 4;
    public int itemWidth;
    public int itemHeight;
    public int itemSpacing;
    public boolean dragEnabled = true;
    public boolean reorderEnabled;
    public boolean autoScroll = true;
    public AdapterView.OnItemClickListener dragListener;
    /** Told when a drag has ended, with the children in their new order. */
    public DoneCallback doneCallback;

    private View dragged;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Posted on down and removed on up, on cancel or on an early move. It runs only when the
     * finger stayed for 500 ms, then flags the drag and dims the tile.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (dragged != null) {
                dragging = true;
                dragged.setAlpha(0.6f);
            }
        }
    };

    public DraggableGridView(Context context) {
        super(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps a touch point to a child index, or -1 past the last child. Points in the gaps count
     * toward a neighbouring tile: with itemWidth 243, itemSpacing 21 and four columns, (300, 300)
     * gives column (300 − 21) / 264 = 1 and row 300 / 264 = 1, so index 5. x is clamped into the
     * columns, so touches left or right of the grid still hit the first or last column.
     */
    private int indexAt(float x, float y) {
        int cell = itemWidth + itemSpacing;
        if (cell <= 0) {
            return -1;
        }
        int column = Math.min(columnCount - 1, (int) Math.max(0, (x - itemSpacing) / cell));
        int row = (int) Math.max(0, y / (itemHeight + itemSpacing));
        int index = row * columnCount + column;
        return index < getChildCount() ? index : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch means tiles never receive touch events themselves; taps reach callers
        // only through dragListener.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                int index = indexAt(downX, downY);
                dragged = index >= 0 ? getChildAt(index) : null;
                dragging = false;
                if (dragged != null && dragEnabled && reorderEnabled) {
                    postDelayed(startDrag, 500);
                }
                // Returning false for a down outside all tiles gives up the rest of that gesture.
                return dragged != null;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging && dragged != null) {
                    int target = indexAt(event.getX(), event.getY());
                    // The tile is removed and re-added at the target index, so it takes that slot
                    // and the tiles between shift by one; the layout change repositions them all.
                    if (target >= 0 && target != indexOfChild(dragged)) {
                        removeView(dragged);
                        addView(dragged, target);
                    }
                } else if (Math.abs(event.getX() - downX) > itemSpacing + 10 || Math.abs(event.getY() - downY) > itemSpacing + 10) {
                    removeCallbacks(startDrag);
                    dragged = null;
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startDrag);
                if (dragged != null) {
                    dragged.setAlpha(1f);
                    // No tap fires after a drag, and doneCallback is called after any drag, even
                    // one that moved nothing.
                    if (!dragging && dragListener != null) {
                        int index = indexOfChild(dragged);
                        // The parent argument is null, so listeners must not use it; position and
                        // id are both the child index.
                        dragListener.onItemClick(null, dragged, index, index);
                    } else if (dragging && doneCallback != null) {
                        doneCallback.onDone();
                    }
                }
                dragged = null;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragged != null) {
                    dragged.setAlpha(1f);
                }
                dragged = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (itemWidth <= 0) {
            // Tile size is worked out only on a measure while itemWidth is unset. For width 1080
            // and four columns: 1080 / 4 = 270, times 0.9 is 243, and spacing is (1080 − 972) / 5
            // = 21 by integer division.
            itemWidth = Math.round((width / columnCount) * ITEM_SCALE);
            itemSpacing = (width - itemWidth * columnCount) / (columnCount + 1);
        }
        itemHeight = itemWidth;
        int spec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows are rounded up, with at least one. Ten tiles give 3 rows and a height of 3 × 243 +
        // 2 × 21 = 771.
        int rows = Math.max(1, (getChildCount() + columnCount - 1) / columnCount);
        setMeasuredDimension(width, rows * itemHeight + (rows - 1) * itemSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            // Columns have itemSpacing at the left edge and between tiles; rows start at the top
            // with no spacing above the first.
            int left = itemSpacing + column * (itemWidth + itemSpacing);
            int top = row * (itemHeight + itemSpacing);
            getChildAt(i).layout(left, top, left + itemWidth, top + itemHeight);
        }
    }
}
