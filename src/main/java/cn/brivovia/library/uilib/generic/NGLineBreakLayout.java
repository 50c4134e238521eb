/*
 * Lays out children left to right in rows, with 8 dp between items and between rows. A new row
 * starts when the next child would pass the right edge, and maxLines can cap the number of rows.
 * Children are either added by callers or rebuilt from a ListAdapter by handleDataChanged;
 * setAdapter calls it and registers a LineBreakDataObserver built on this layout with the adapter.
 * onMeasure and onLayout apply the same wrapping rule, so the rows counted while measuring match
 * the rows placed.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 自动换行布局：子控件从左到右排列，一行放不下时换到下一行；可由 Adapter 提供子控件。
 */
public class NGLineBreakLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(NGLineBreakLayout layout, int position);
    }

    /** Most lines shown; 0 shows all. Children past the last line are not laid out. */
    public int maxLines;

    OnItemClickListener itemClickListener;

    private ListAdapter adapter;
    private final LineBreakDataObserver observer = new LineBreakDataObserver(this);
    /**
     * 8 dp, fixed at construction.
     */
    private final int spacing;

    public NGLineBreakLayout(Context context) {
        this(context, null);
    }

    public NGLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its changes from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        handleDataChanged(this);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Rebuilds the children from the adapter. */
    static void handleDataChanged(NGLineBreakLayout layout) {
        // Every child is discarded and asked for again with no convertView, so views are not
        // reused across data changes.
        layout.removeAllViews();
        if (layout.adapter == null) {
            return;
        }
        for (int i = 0; i < layout.adapter.getCount(); i++) {
            View child = layout.adapter.getView(i, null, layout);
            // Each child gets its own click listener holding its index i, which stays fixed until
            // the next rebuild.
            child.setOnClickListener(new LineBreakItemClickListener(layout, child, i));
            layout.addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space for the rows, inside the padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit nothing wraps, and the width comes from the widest row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int lines = 1;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x already includes the gap after the previous child, so the gap counts against the
            // row width. Example: width 300, spacing 8, three children 100 wide: x is 108 then
            // 216, and 216 + 100 > 300 moves the third child to a second row. The x > 0 test puts
            // a child wider than the row on a row of its own instead of leaving an empty row.
            if (x > 0 && !unbounded && x + w > width) {
                // At the line cap, measuring stops, and later children are neither measured nor
                // counted in the height.
                if (maxLines > 0 && lines >= maxLines) {
                    break;
                }
                lines++;
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // Row width without its trailing gap.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int measuredWidth = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, with x counted from the left padding and width as the inner
            // right edge.
            if (x > getPaddingLeft() && x + w > width) {
                if (maxLines > 0 && lines >= maxLines) {
                    // Children past the last allowed line are left without a place.
                    for (int j = i; j < getChildCount(); j++) {
                        // A zero-size box at the origin keeps them from showing.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
