/*
 * Connects a pull-to-refresh frame to GameCalendarDetailFragment. checkCanDoRefresh decides
 * whether a pull may start. onRefreshBegin resets paging and asks for the first page again. When
 * the refresh header closes, onUIRefreshComplete calls onRefreshComplete, which calls the
 * fragment's stopRefreshing and then redraws the load-more footer. The remaining UI callbacks are
 * left empty.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

final class CalendarPtrHandler implements PtrHandler, PtrUIHandler {
    final GameCalendarDetailFragment fragment;

    CalendarPtrHandler(final GameCalendarDetailFragment gamecalendardetailfragment) {
        super();
        fragment = gamecalendardetailfragment;
    }

    // Pull-to-refresh is only allowed while the list is scrolled to its very top.
    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1) {
        int startReleaseY = 0;
        View headerView = fragment.listView.loadMoreListView.getChildAt(0);
        // With no child, as in an empty list, startReleaseY stays 0 and a pull is allowed.
        if (headerView != null) {
            int firstVisiblePosition = fragment.listView.loadMoreListView.getFirstVisiblePosition();
            int offset = -headerView.getTop();
            // The first child's height times the first visible position is added to how far that
            // child sits above the top. For example, position 0 with its top at -12 gives 12, so
            // the refresh is refused.
            startReleaseY = headerView.getHeight() * firstVisiblePosition + offset;
            // Past the first row, the list's own height is added too, so the sum stays above zero
            // even when the child's top is exactly 0.
            if (firstVisiblePosition > 0) {
                startReleaseY += fragment.listView.loadMoreListView.getHeight();
            }
        }
        return startReleaseY == 0;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
        // Saves and resets the paging position, then requests page 1 with refreshing set to true.
        GameCalendarDetailFragment.beginRefresh(fragment);
        fragment.requestPage(1, true);
    }

    public final void onMovePos(int i) {
    }

    public final void onRefreshComplete() {
        // The fragment's refresh is stopped first, and the footer state is redrawn after it.
        GameCalendarDetailFragment.stopRefreshing(fragment);
        fragment.showLoadMoreState();
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    /** The pull-to-refresh header has closed: the refresh is over. */
    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {
        onRefreshComplete();
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
