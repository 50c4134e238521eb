/*
 * Scroll listener for NestedScrollWebViewFragment's scroll view that calls the fragment's static
 * canLoadMore whenever the view cannot scroll any further down.
 */
package cn.brivovia.star.rank;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;

final class NestedScrollBottomListener implements NestedScrollView.OnScrollChangeListener {
    final NestedScrollWebViewFragment fragment;

    NestedScrollBottomListener(NestedScrollWebViewFragment nestedScrollWebViewFragment) {
        this.fragment = nestedScrollWebViewFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Direction 1 checks downward scrolling, and since this runs on every scroll change, it
        // fires again for each change while the bottom stays reached.
        if (!ViewCompat.canScrollVertically(nestedScrollView, 1)) {
            NestedScrollWebViewFragment.canLoadMore();
        }
    }
}
