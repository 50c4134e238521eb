/*
 * Turns a touch gesture on the floating container into one of three actions: collapse, show, or
 * open the club home page. The choice depends only on the X positions at down and up.
 */
package cn.brivovia.star.club.top;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

/**
 * <p>浮动按钮touch listener<p>
 */
final class FloatingTouchListener implements View.OnTouchListener {

    final FloatingButton owner;

    FloatingTouchListener(FloatingButton owner) {
        this.owner = owner;
    }

    private float downX;

    private float deltaX;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Uses half the raw horizontal travel, so each threshold of 20 needs more than 40
                // px of movement. Example: down at 100 and up at 30 gives -35 and collapses; up at
                // 130 gives 15 and counts as a tap.
                deltaX = (event.getX() - downX) / 2;
                if (deltaX < -20) {
                    // drag to left, collapse
                    FloatingButton floatingButton = owner;
                    // Skips when the button is already collapsed (tag 2); otherwise it stops the
                    // bounce loop, plays collapseSet and marks the state.
                    if (floatingButton.views.container != null && 2 != (Integer) floatingButton.views.container.getTag()) {
                        floatingButton.cancel();
                        floatingButton.collapseSet.start();
                        floatingButton.views.container.setTag(2);
                    }
                } else if (deltaX > 20) {
                    // drag to right, show, then start looping animation after a while
                    owner.show();
                } else {
                    // 点击操作
                    String url = "/star/club/home.html";
                    AppUtils.switchToPageWithTab("common", -1, url, null);
                    StatAggregator.getInstance().addStatWithExtra("pg_clubcenter", "jlbzx_all", "xfxx");
                }
                break;
        }
        // Consumes every event, so the container's own click handling never runs; taps are handled
        // in the branch above.
        return true;
    }
}
