/*
 * Keeps one Runnable posted on the view's handler, and it posts itself again after each step while
 * autoScroll is on. startAutoScroll removes any pending post before posting, so repeated starts
 * never stack timers. stopAutoScroll, also called on detach, clears the flag and the pending post.
 */
package cn.brivovia.star.rank.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager of banners that turns to the next page every interval ms while auto scroll runs.
 */
public class SliderBannerView extends ViewPager {

    public long interval = 5000L;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // A missing adapter or fewer than two pages ends the loop without reposting, so pages
            // added later scroll only after another startAutoScroll.
            if (!autoScroll || getAdapter() == null || getAdapter().getCount() < 2) {
                return;
            }
            // Wraps around: on page 2 of 3, (2 + 1) % 3 gives 0, back to the first page.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            postDelayed(this, interval);
        }
    };

    public SliderBannerView(Context context) {
        super(context);
    }

    public SliderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(long delay) {
        stopAutoScroll();
        autoScroll = true;
        postDelayed(nextPage, delay);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
