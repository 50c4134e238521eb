package cn.brivovia.gamemanager.forum.fragment;

import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新
 */
final class MsgListRefreshHandler implements PtrHandler {
    final ForumMsgListFragment fragment;

    MsgListRefreshHandler(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1) {
        // Pull-to-refresh starts only when the first item is at position 0 and its top edge sits
        // at 0 (or no item is laid out yet), meaning the list is fully scrolled up.
        if (fragment.listLayout.loadMoreListView.getFirstVisiblePosition() == 0 && (fragment.listLayout.loadMoreListView.getChildCount() == 0 || fragment.listLayout.loadMoreListView.getChildAt(0).getTop() == 0)) {
            return true;
        }
        return false;
    }

    public final void onMovePos(int i) {
        Log.v("pos", String.valueOf(i));
    }

    /**
     * A pull reloads the first page.
     */
    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
        fragment.reload();
    }

    public final void onRefreshComplete() {
    }
}
