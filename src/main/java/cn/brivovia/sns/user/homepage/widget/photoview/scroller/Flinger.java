/*
 * Abstract fling API over Scroller and OverScroller: start with fling, then poll
 * computeScrollOffset and read getCurrX and getCurrY until isFinished.
 */
package cn.brivovia.sns.user.homepage.widget.photoview.scroller;

/**
 * 对 Scroller / OverScroller 惯性滑动的抽象
 */
public abstract class Flinger {

    public abstract void fling(int startX, int startY, int vX, int vY, int minX, int maxX, int minY, int maxY);

    public abstract boolean computeScrollOffset();

    public abstract void forceFinished();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
