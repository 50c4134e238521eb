/*
 * Drives pull to refresh for a CrackGameDetailFragment. It allows a pull only when the list is
 * scrolled to the very top, starts the refresh by requesting page 1, and clears the fragment's
 * loaded and loadingMore flags when the header closes.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

final class RefreshHandler implements PtrHandler, PtrUIHandler {
    final CrackGameDetailFragment fragment;

    RefreshHandler(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        CrackGameDetailFragment detailFragment = this.fragment;
        View view = detailFragment.listView.loadMoreListView.getChildAt(0);
        // Scroll offset is firstVisible times child height minus the child's top, plus the list
        // height once the first row is off screen. Example: first visible 0 with top 0 gives 0, so
        // a pull is allowed; top -12 gives 12, so it is not. An empty list also counts as 0.
        int pos = view == null ? 0 : (((detailFragment.listView.loadMoreListView.getFirstVisiblePosition() * view.getHeight()) + (-view.getTop())) + (detailFragment.listView.loadMoreListView.getFirstVisiblePosition() > 0 ? detailFragment.listView.loadMoreListView.getHeight() : 0));
        return pos == 0;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Both flags stay true until the list scrolls with nothing more to load (onScroll) or onRefreshComplete.
        this.fragment.loaded = true;
        this.fragment.loadingMore = true;
        // Asks for page 1 as a refresh request.
        this.fragment.requestPage(1, true);
    }

    /**
     * Reached from onUIRefreshComplete, so both flags reset only after the header has closed.
     */
    public final void onRefreshComplete() {
        this.fragment.loaded = false;
        this.fragment.loadingMore = false;
    }

    public final void onMovePos(int i) {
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
