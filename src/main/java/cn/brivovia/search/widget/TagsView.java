/*
 * ViewGroup that lays out its children left to right and wraps them onto new rows, with fixed gaps
 * between items and rows. Children come from a ListViewAdapter, and an observer rebuilds them when
 * the data changes. onMeasure adds up widths to count wrapped rows and removes children that would
 * start a row past maxLines. onLayout then places the remaining children using the same wrapping
 * test.
 */
package cn.brivovia.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.ListViewAdapter;

import jiuyou.lt.R;

/**
 * 标签页
 * 
 */
public class TagsView extends ViewGroup {

    /**
     * 水平方向的空隙
     */
    private int horizontalSpacing;
    /**
     * 发直方向的空隙
     */
    private int verticalSpacing;
    /**
     * 最大行数
     */
    private int maxLines;

    /**
     * Read by TagsDataObserver to rebuild children; it may be null after setAdapter(null).
     */
    public ListViewAdapter adapter;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        // In edit mode the constructor returns before this, so both spacings and maxLines stay 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagsView);
        // Style index 0 sets the vertical gap and index 1 the horizontal gap, each 10dp by
        // default.
        verticalSpacing = ta.getDimensionPixelOffset(0, getResources().getDimensionPixelOffset(R.dimen.margin_10dp));
        horizontalSpacing = ta.getDimensionPixelOffset(1, getResources().getDimensionPixelOffset(R.dimen.margin_10dp));
        // A value of -1 means no line limit.
        maxLines = ta.getInteger(2, -1);
        ta.recycle();
    }

    /**
     * Swapping adapters unregisters the observer from the old adapter, so it stops rebuilding this
     * view.
     */
    public final void setAdapter(ListViewAdapter adapter) {
        // dataObserver is null until the first non-null adapter is set.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.removeAllViewsInLayout();
        this.adapter = adapter;
        if (this.adapter != null) {
            dataObserver = new TagsDataObserver(this);
            this.adapter.registerDataSetObserver(dataObserver);
            // One view is added per item, in adapter order.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                addView(this.adapter.getView(i, null, null));
            }
        }
    }

    private DataSetObserver dataObserver;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 保存子View测量结果的宽高
        int w = 0;
        int h = 0;
        // 用于记录每一行的宽度
        int lineW = 0;
        // 当前行的高度
        int lineH = 0;
        // 之前各行累计的高度
        int totalH = 0;
        // 累计行数
        int lineCount = 0;

        // Children are measured before the loop, which reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View childView = getChildAt(i);
            w = childView.getMeasuredWidth();
            h = childView.getMeasuredHeight();

            // GONE children add neither width nor height.
            if (childView.getVisibility() != View.GONE) {
                lineW += w;
                // lineW already includes a horizontal gap after each earlier item. For example,
                // with 300px free and widths 100, 100 and 100 with 10px gaps, lineW reaches 110,
                // then 220, then 320; 320 is over 300, so the third item starts row two.
                if (lineW > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                    lineCount++;
                    // lineCount is 0 on the first row, so maxLines 2 removes an item whose wrap
                    // would make lineCount 2, the third row. lineW is not reset here, so every
                    // later child also wraps and is removed.
                    if (maxLines != -1 && lineCount >= maxLines) {
                        removeView(childView);
                        i--;
                        n--;
                        continue;
                    }
                    // 换行，当前View作为新一行的开头
                    totalH += verticalSpacing + lineH;
                    // The wrapping child's width and height start the new row.
                    lineW = w;
                    lineH = h;
                } else {
                    // 合并当前View到一行
                    lineH = Math.max(lineH, h);
                }
                // The trailing gap is added even after the last item, so it is counted in
                // minWidth.
                lineW += horizontalSpacing;
            }
        }
        // 测量尺寸中包括  Padding 值
        int minHeight = totalH + lineH + getPaddingTop() + getPaddingBottom();
        // Without wrapping, the width is the sum of widths and gaps plus padding.
        int minWidth = lineW + getPaddingLeft() + getPaddingRight();
        // Once any row wraps, the view uses the full width it was offered.
        if (lineCount != 0) {
            // 如果有折叠到下一行，则宽度为总宽度
            minWidth = sizeWidth;
        }
        // EXACTLY specs override the content size in each direction.
        if (widthMode == MeasureSpec.EXACTLY) {
            minWidth = sizeWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            minHeight = sizeHeight;
        }
        setMeasuredDimension(minWidth, minHeight);
    }

    /**
     * maxLines is not checked here; it relies on onMeasure having already removed the extra
     * children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = getPaddingTop();
        int childLeft = this.getPaddingLeft();
        // Children are placed between the left and right padding of this view's own width.
        int maxRight = r - l - getPaddingRight();
        int rowHeight = 0;

        for (int i = 0, n = getChildCount(); i < n; i++) {
            View childView = getChildAt(i);
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            if (childView.getVisibility() != View.GONE) {
                // A child that would pass the right edge starts a new row below the tallest child
                // of the current row plus verticalSpacing.
                if (childLeft + w > maxRight) {
                    childLeft = getPaddingLeft();
                    childTop += verticalSpacing + rowHeight;
                    rowHeight = h;
                } else {
                    rowHeight = Math.max(rowHeight, h);
                }
                childView.layout(childLeft, childTop, childLeft + w, childTop + h);
                // Moves past the child and one horizontal gap, matching how onMeasure counts the
                // gap.
                childLeft += w + horizontalSpacing;
            }
        }
    }
}
