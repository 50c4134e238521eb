/*
 * Draws one dot per page, centred in the view, with the current page's dot opaque and the rest
 * translucent. The dot radius is 3 dp and the gap is 6 dp unless setDotSpacing changes it.
 * onMeasure and onDraw compute the same row width from these values.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点指示器：一排圆点，当前页的圆点高亮。
 */
public class PageIndicator extends View {

    private int pageCount;
    private int currentPage;
    private int dotSpacing;
    private final float radius;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        dotSpacing = (int) (6 * density);
        normalPaint.setColor(0x66FFFFFF);
        currentPaint.setColor(0xFFFFFFFF);
    }

    public void setPageCount(int count) {
        pageCount = count;
        // Keeps the current page within the new count: current 4 with count 3 becomes 2, and count
        // 0 gives 0.
        currentPage = Math.min(currentPage, Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        // Not clamped, so a page outside 0..count-1 leaves every dot unhighlighted. It only
        // redraws, since the size does not depend on it.
        currentPage = page;
        invalidate();
    }

    /** Gap between two dots, in pixels. */
    public void setDotSpacing(int spacing) {
        dotSpacing = spacing;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width plus padding: at density 2 (radius 6, gap 12), three pages need 36 + 24 = 60
        // px.
        int w = (int) (pageCount * radius * 2 + Math.max(0, pageCount - 1) * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = pageCount * radius * 2 + Math.max(0, pageCount - 1) * dotSpacing;
        // Centres the row on the whole view width, ignoring padding; x is the first dot's centre.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? currentPaint : normalPaint);
            x += radius * 2 + dotSpacing;
        }
    }
}
