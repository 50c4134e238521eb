package cn.brivovia.star.tribe;

import android.support.v4.widget.NestedScrollView;

/**
 * 滑动事件
 */
final class StarWebScrollListener implements NestedScrollView.OnScrollChangeListener {

    final StarWebFragment fragment;

    StarWebScrollListener(StarWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {
        // Runs on every scroll that leaves the view unable to scroll further down.
        if (!view.canScrollVertically(1)) {
            StarWebFragment.notifyReachBottom();
        }
    }
}
