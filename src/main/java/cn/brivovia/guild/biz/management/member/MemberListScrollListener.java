/*
 * Keeps a floating top bar in step with the member list scroll. Once the list header's top reaches
 * or passes the top bar's top on screen, the bar is shown and its right action follows the
 * fragment's showRightAction flag; otherwise the bar is hidden. Starting a drag also closes the
 * keyboard.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;
import android.widget.AbsListView;

import jiuyou.lt.R;

final class MemberListScrollListener implements AbsListView.OnScrollListener {
    final View headerView;
    final MemberManagementFragment fragment;

    MemberListScrollListener(MemberManagementFragment memberManagementFragment, View headerView2) {
        this.fragment = memberManagementFragment;
        this.headerView = headerView2;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 1 is AbsListView's SCROLL_STATE_TOUCH_SCROLL, so the keyboard closes when the user
        // starts dragging.
        if (scrollState == 1) {
            this.fragment.hideKeyboard();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topBarHeight = 0;
        if (this.fragment.topBar != null) {
            int[] mTopBarLocation = new int[2];
            int[] mHeaderLocation = new int[2];
            int spaceY;
            this.fragment.topBar.getLocationOnScreen(mTopBarLocation);
            this.headerView.getLocationOnScreen(mHeaderLocation);

            // Zero or more when the header is at or above the top bar; e.g. top bar at y=200 and
            // header at y=150 gives 50, so the bar shows.
            spaceY = mTopBarLocation[1] - mHeaderLocation[1];

            if (spaceY >= topBarHeight) {
                this.fragment.topBar.setVisibility(View.VISIBLE);
                View tv_top_right = this.fragment.topBar.findViewById(R.id.tv_top_right);
                if (!this.fragment.showRightAction) {
                    topBarHeight = 8;
                }
                // topBarHeight is reused as a visibility value: it stays 0 (View.VISIBLE) when
                // showRightAction is set and becomes 8 (View.GONE) otherwise.
                tv_top_right.setVisibility(topBarHeight);
                if (this.fragment.topBarHelper != null) {
                    this.fragment.topBarHelper.setOptionTextRightVisible(this.fragment.showRightAction);
                }
            } else {
                this.fragment.topBar.setVisibility(View.GONE);
            }
        }
    }
}
