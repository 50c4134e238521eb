package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class CalendarPtrHandler implements PtrHandler {
    final GameCalendarDetailFragment fragment;

    CalendarPtrHandler(final GameCalendarDetailFragment gamecalendardetailfragment) {
        super();
        fragment = gamecalendardetailfragment;
    }

    // Pull-to-refresh is only allowed while the list is scrolled to its very top.
    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1) {
        // An empty list has no child 0, so this stays 0 and refresh is allowed.
        int startReleaseY = 0;
        View headerView = fragment.listView.loadMoreListView.getChildAt(0);
        if (headerView != null) {
            int firstVisiblePosition = fragment.listView.loadMoreListView.getFirstVisiblePosition();
            int offset = -headerView.getTop();
            // Worked example: the first child is 100 px tall at position 0 with its top at -20,
            // giving 100*0 + 20 = 20, which blocks refresh. Only a top of 0 at position 0 gives 0.
            startReleaseY = headerView.getHeight() * firstVisiblePosition + offset;
            if (firstVisiblePosition > 0) {
                startReleaseY += fragment.listView.loadMoreListView.getHeight();
            }
        }
        return startReleaseY == 0;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
        // Reloads the first page, then requests page 1 with refreshing set to true.
        fragment.loadFirstPage();
        fragment.requestPage(1, true);
    }

    public final void onMovePos(int i) {
    }

    public final void onRefreshComplete() {
        fragment.resetRefreshState();
        fragment.updateLoadMoreFooter();
    }
}
