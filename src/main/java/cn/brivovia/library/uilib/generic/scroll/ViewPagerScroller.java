package cn.brivovia.library.uilib.generic.scroll;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A slower page switch for a ViewPager (put into its scroller field): every scroll takes at least
 * 800 ms and slows down towards the end.
 */
public class ViewPagerScroller extends Scroller {

    private static final int MIN_DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, Math.max(duration, MIN_DURATION));
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, MIN_DURATION);
    }
}
