/*
 * Implements Flinger by passing each call straight to an android Scroller created from the given
 * context. Unlike the OverScroller version, it has no overscroll arguments and no extra offset
 * step.
 */
package cn.brivovia.sns.user.homepage.widget.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

/**
 * Simple standard flinger based on {@link Scroller}
 */
public final class ScrollerFlinger extends Flinger {
    private final Scroller scroller;

    @Override
    public final boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Scroller clamps the end position between min and max on each axis.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public final void forceFinished() {
        // Stops the fling where it is; getCurrX and getCurrY keep that last position.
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

    public ScrollerFlinger(Context context) {
        scroller = new Scroller(context);
    }

}
