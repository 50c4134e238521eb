/*
 * Reserves gaps between RecyclerView items in getItemOffsets and, when a Drawable divider is set,
 * paints that Drawable into those gaps in onDrawOver. Both methods resolve the layout direction
 * once from the layout manager and cache it in orientation: a linear list gives its own
 * orientation, and grid or staggered managers give the value 2. Gap size is the divider's
 * intrinsic height or width, or dividerSize when there is no divider, in which case the gaps stay
 * empty. The row helpers at the bottom recognise only GridLayoutManager, so a staggered grid gets
 * every gap and never counts an item as first row, row start, row end or last row.
 */
package cn.brivovia.library.uilib.generic.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation: {@link android.support.v7.widget.LinearLayoutManager#HORIZONTAL},
     * {@link android.support.v7.widget.LinearLayoutManager#VERTICAL}, 2 for grid layouts, or -1 while unresolved.
     */
    private int orientation = -1;

    /**
     * Scratch bounds reused by onDrawOver; in linear modes the cross-axis pair is set once per
     * pass and reused for every child and for the trailing divider drawn after the loop.
     */
    private int boundLeft = 0;
    private int boundRight = 0;
    private int boundTop = 0;
    private int boundBottom = 0;

    /**
     * Refreshed from the divider at the start of every onDrawOver pass.
     */
    private int drawableHeight = 0;
    private int drawableWidth = 0;

    /**
     * 每个item的间距
     */
    public int dividerSize = 0;

    /**
     * 是否绘制分割线的左边缘
     */
    public boolean drawLeadingEdge = false;

    /**
     * The public constructors set this equal to drawLeadingEdge, but as a public field it can be
     * changed on its own; in grids it controls the top gap of first-row items.
     */
    public boolean drawTopEdge = false;

    /**
     * 是否绘制分割线的右边缘
     */
    private boolean drawTrailingEdge = false;

    /**
     * The public constructors set this equal to drawTrailingEdge; vertical lists test this flag
     * and horizontal lists test drawTrailingEdge.
     */
    private boolean drawBottomEdge = false;

    /**
     * getItemOffsets overwrites this in grid mode; onDrawOver resets it to 1 and recomputes it
     * only for grids.
     */
    private int spanCount = 1;
    /**
     * When null, getItemOffsets falls back to dividerSize and onDrawOver draws nothing.
     */
    public Drawable divider;

    private DividerItemDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    private DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Drawable form: leading and top edges are never drawn, and the one flag turns on both the
     * trailing and the bottom edge.
     */
    public DividerItemDecoration(Drawable divider, boolean drawTrailingEdge) {
        this(divider);
        this.drawLeadingEdge = false;
        this.drawTopEdge = false;
        this.drawTrailingEdge = drawTrailingEdge;
        this.drawBottomEdge = drawTrailingEdge;
    }

    /**
     * Size-only form: divider stays null, so this produces spacing with nothing painted in it.
     */
    public DividerItemDecoration(int dividerSize, boolean drawLeadingEdge, boolean drawTrailingEdge) {
        this(dividerSize);
        this.drawLeadingEdge = drawLeadingEdge;
        this.drawTopEdge = drawLeadingEdge;
        this.drawTrailingEdge = drawTrailingEdge;
        this.drawBottomEdge = drawTrailingEdge;
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass zeroes outRect, so any side not assigned below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        final int childAdapterPosition = parent.getChildAdapterPosition(view);

        // Views without an adapter position get no inset, and the first item gets none unless one
        // of the leading flags is on, because each gap sits before its item.
        if (childAdapterPosition == RecyclerView.NO_POSITION || (childAdapterPosition == 0 && !drawLeadingEdge && !drawTopEdge)) {
            return;
        }

        // Resolved on first use and never reset, so a layout manager swapped in later is not
        // picked up.
        if (orientation == -1) {
            resolveOrientation(parent);
        }

        // Vertical: each item carries the gap above it, so the gap between items n-1 and n belongs
        // to n; the last item also gets an equal bottom gap when drawBottomEdge is on.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider != null ? divider.getIntrinsicHeight() : dividerSize;

            if (drawBottomEdge && (childAdapterPosition == state.getItemCount() - 1)) {
                outRect.bottom = outRect.top;
            }

        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Horizontal mirrors the vertical case, using widths, the left side and
            // drawTrailingEdge.
            outRect.left = divider != null ? divider.getIntrinsicWidth() : dividerSize;

            if (drawTrailingEdge && (childAdapterPosition == state.getItemCount() - 1)) {
                outRect.right = outRect.left;
            }

        } else if (orientation == 2) {
            spanCount = getSpanCount(parent);

            // Grid: every cell starts with a top and a left gap, and the checks below remove or
            // add edges; with spanCount 3, position 4 keeps both gaps, while position 3 loses its
            // left gap unless drawLeadingEdge is set.
            outRect.top = divider != null ? divider.getIntrinsicHeight() : dividerSize;
            outRect.left = divider != null ? divider.getIntrinsicWidth() : dividerSize;

            if (!drawTopEdge && isInFirstRow(parent, childAdapterPosition, spanCount)) {
                outRect.top = 0;
            }

            if (!drawLeadingEdge && isFirstInRow(parent, childAdapterPosition, spanCount)) {
                outRect.left = 0;
            }

            // Row end means (position + 1) % spanCount == 0, so positions 2, 5 and 8 when
            // spanCount is 3.
            if (drawTrailingEdge && isEndOfRow(parent, childAdapterPosition, spanCount)) {
                outRect.right = outRect.left;
            }

            // The last item also gets right and bottom gaps even mid-row; with 8 items and
            // spanCount 3, position 7 gets both.
            if (drawBottomEdge && childAdapterPosition == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
                outRect.right = outRect.left;
            }

        }
    }

    /**
     * Draw any appropriate decorations into the Canvas supplied to the RecyclerView.
     * Any content drawn by this method will be drawn after the item views are drawn
     * and will thus appear over the views.
     *
     * @param c      Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     * @param state  The current state of RecyclerView.
     */
    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable the offsets are plain spacing and there is nothing to paint.
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        if (orientation == -1) {
            resolveOrientation(parent);
        }

        // These fields keep values from the previous frame, so each pass starts from zero and from
        // one span.
        boundLeft = 0;
        boundRight = 0;
        boundTop = 0;
        boundBottom = 0;
        spanCount = 1;
        drawableHeight = divider.getIntrinsicHeight();
        drawableWidth = divider.getIntrinsicWidth();

        // In a vertical list each strip spans the parent's width inside its padding, and only top
        // and bottom change per child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            boundLeft = parent.getPaddingLeft();
            boundRight = parent.getWidth() - parent.getPaddingRight();

        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            boundTop = parent.getPaddingTop();
            boundBottom = parent.getHeight() - parent.getPaddingBottom();

        } else {
            spanCount = getSpanCount(parent);
        }

        // Only attached children are visited, so dividers are painted only for items currently
        // laid out.
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Skips position 0 under the same condition that gave it no gap in getItemOffsets.
            if (!drawLeadingEdge && !drawTopEdge && parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip fills the gap just above the child's top margin; for example, top 100,
                // margin 0 and height 2 give 98 to 100.
                boundTop = child.getTop() - params.topMargin - drawableHeight;
                boundBottom = boundTop + drawableHeight;
                drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                boundLeft = child.getLeft() - params.leftMargin - drawableWidth;
                boundRight = boundLeft + drawableWidth;
                drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

            } else {
                // Grid cells draw their own top and left strips, and add a right or bottom strip
                // only on row ends or in the last row; the last adapter item is left to the block
                // after the loop.
                final int childPosition = parent.getChildAdapterPosition(child);

                // 顶部分割线
                boundLeft = child.getLeft() - params.leftMargin - drawableWidth;
                // The top strip reaches one divider width left of the child so it also fills the
                // corner shared with the left strip.
                boundRight = child.getRight() + params.rightMargin;
                boundTop = child.getTop() - params.topMargin - drawableHeight;
                boundBottom = boundTop + drawableHeight;
                drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

                // 左侧分割线
                boundLeft = child.getLeft() - params.leftMargin - drawableWidth;
                boundRight = boundLeft + drawableWidth;
                // The left strip covers only the child's height, since the top strip already fills
                // the corner above it.
                boundTop = child.getTop() - params.topMargin;
                boundBottom = child.getBottom() + params.bottomMargin;
                drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

                // 绘制右侧分割线
                if (drawTrailingEdge && isEndOfRow(parent, childPosition, spanCount) && childPosition != state.getItemCount() - 1) {
                    boundLeft = child.getRight() + params.rightMargin;
                    boundRight = boundLeft + drawableWidth;
                    // Raised by one divider height to fill the upper-right corner, except on a
                    // first-row item without a top edge, where getItemOffsets left no top gap.
                    boundTop = child.getTop() - params.topMargin -
                            (drawTopEdge || !isInFirstRow(parent, childPosition, spanCount) ? drawableHeight : 0);
                    boundBottom = child.getBottom() + params.bottomMargin;
                    drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);
                }

                // 绘制底部分割线
                if (drawBottomEdge && isInTheLastRow(parent, childPosition, spanCount) && childPosition != state.getItemCount() - 1) {
                    boundLeft = child.getLeft() - params.leftMargin - drawableWidth;
                    boundRight = child.getRight() + params.rightMargin;
                    boundTop = child.getBottom() + params.bottomMargin;
                    boundBottom = boundTop + drawableHeight;
                    drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);
                }

            }
        }

        // The last adapter item's closing divider is drawn here, and only if that item is the last
        // attached child.
        final int childCount2 = parent.getChildCount();
        // 绘制最后一项的右侧或底部分割线
        if ((drawTrailingEdge || drawBottomEdge) && childCount2 > 0) {
            View child = parent.getChildAt(childCount2 - 1);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition == state.getItemCount() - 1) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // boundLeft and boundRight still hold the padding limits set before the loop,
                // because the vertical loop changes only top and bottom; the horizontal branch
                // likewise reuses boundTop and boundBottom.
                if (orientation == LinearLayoutManager.VERTICAL) {
                    boundTop = child.getBottom() + params.bottomMargin;
                    boundBottom = boundTop + drawableHeight;
                    drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    boundLeft = child.getRight() + params.rightMargin;
                    boundRight = boundLeft + drawableWidth;
                    drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

                } else {
                    // 右侧
                    boundLeft = child.getRight() + params.rightMargin;
                    boundRight = boundLeft + drawableWidth;
                    boundTop = child.getTop() - params.topMargin -
                            (drawTopEdge || !isInFirstRow(parent, childPosition, spanCount) ? drawableHeight : 0);
                    boundBottom = child.getBottom() + params.bottomMargin;
                    drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

                    // 底部
                    boundLeft = child.getLeft() - params.leftMargin - drawableWidth;
                    boundRight = child.getRight() + params.rightMargin + drawableWidth;
                    boundTop = child.getBottom() + params.bottomMargin;
                    boundBottom = boundTop + drawableHeight;
                    drawDivider(c, boundLeft, boundTop, boundRight, boundBottom);

                }
            }
        }

    }

    /**
     * Moves the shared divider to each strip's bounds before drawing, so its bounds end at the
     * last strip drawn.
     */
    private void drawDivider(Canvas canvas, int boundLeft, int boundTop, int boundRight, int boundBottom) {
        divider.setBounds(boundLeft, boundTop, boundRight, boundBottom);
        divider.draw(canvas);
    }


    /**
     * Grid types are tested first because GridLayoutManager is itself a LinearLayoutManager; any
     * other layout manager throws.
     */
    private void resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof GridLayoutManager || parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                orientation = 2;
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                orientation = layoutManager.getOrientation();
            } else {
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
    }

    /**
     * Returns 1 for anything other than a grid or staggered grid manager.
     */
    private static int getSpanCount(RecyclerView parent) {
        // Figure out if we are in a Grid Layout and what the column count is
        int spanCount = 1;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * 判断当前child是否是第一行
     */
    private static boolean isInFirstRow(RecyclerView parent, int childPosition, int spanCount) {
        // Treats every item as one span wide, so the first row is positions 0 to spanCount - 1;
        // span sizes are not consulted.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            // 利用索引来判断
            if (childPosition < spanCount) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前child是否是一行中的第一项
     */
    private static boolean isFirstInRow(RecyclerView parent, int childPosition, int spanCount) {

        // Row starts are multiples of spanCount, e.g. 0, 3 and 6 for spanCount 3.
        boolean result = false;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            if (childPosition % spanCount == 0) {
                result = true;
            }

        }

        return result;
    }

    private static boolean isEndOfRow(RecyclerView parent, int childPosition, int spanCount) {

        boolean result = false;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            // 利用索引来判断
            if ((childPosition + 1) % spanCount == 0) {
                result = true;
            }

        }

        return result;
    }

    /**
     * 最后一行
     *
     * @param parent        列表控件
     * @param posInCache    当前item的适配器位置
     * @param maxItemInRow  每一行的Item数目
     * @return true:最后一行, false:否则
     */
    private static boolean isInTheLastRow(final RecyclerView parent, final int posInCache, final int maxItemInRow) {
        // The last row starts at itemCount minus its size: 8 items and 3 spans give 8 % 3 = 2, so
        // positions 6 and 7, while 9 items give a full row, positions 6 to 8.
        final int itemCount = parent.getAdapter().getItemCount();
        return parent.getLayoutManager() instanceof GridLayoutManager
                && posInCache >= itemCount - (itemCount % maxItemInRow == 0 ? maxItemInRow : itemCount % maxItemInRow);
    }

}
