package cn.brivovia.star.tribe;

import android.support.v4.view.x;
import android.support.v4.widget.NestedScrollView;

/**
 * 滑动事件
 */
final class StarWebScrollListener implements NestedScrollView.b_2 {

    final StarWebFragment fragment;

    StarWebScrollListener(StarWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(NestedScrollView startPtrEvent) {
        // notifyReachBottom is static. It runs on every callback where x.b returns false for this
        // view and 1.
        if (!x.b(startPtrEvent, 1)) {
            StarWebFragment.notifyReachBottom();
        }
    }
}
