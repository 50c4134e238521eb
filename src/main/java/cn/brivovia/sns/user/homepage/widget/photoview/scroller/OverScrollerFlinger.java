/*
 * Implements Flinger by delegating each call to an android OverScroller built from the context. It
 * adds two things: a zero overscroll distance in fling, and an extra computeScrollOffset step that
 * runs while pendingStop is set.
 */
package cn.brivovia.sns.user.homepage.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * 基于{@link OverScroller}的{@link Flinger}实现
 **/
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerFlinger extends Flinger {
    private boolean pendingStop = false;
    protected final OverScroller scroller;

    @Override
    public boolean computeScrollOffset() {
        // 标志置位时先额外计算一次滚动偏移
        if (pendingStop) {
            scroller.computeScrollOffset();
            // 重置标志
            pendingStop = false;
        }
        // Returns true while the fling is still moving; after it, getCurrX and getCurrY hold the
        // new position.
        return scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // The two trailing zeros are OverScroller's overX and overY, so the fling stops at the
        // bounds with no overshoot range.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public final void forceFinished() {
        scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return scroller.getCurrY();
    }

    public OverScrollerFlinger(Context context) {
        scroller = new OverScroller(context);
    }

}
