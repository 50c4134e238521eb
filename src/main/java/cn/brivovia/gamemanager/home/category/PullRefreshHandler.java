/*
 * Decides whether a pull-to-refresh gesture may start on the rank list, and ends any refresh the
 * moment it begins, so a pull loads nothing.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements PtrHandler {
    final CategoryRankFragment fragment;

    PullRefreshHandler(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        CategoryRankFragment categoryRankFragment = this.fragment;
        // An empty list, with no first child, always allows the pull.
        View childAt = categoryRankFragment.listHolder.listView.getChildAt(0);
        if (childAt == null) {
            return true;
        }
        int firstVisiblePosition = categoryRankFragment.listHolder.listView.getFirstVisiblePosition();
        int top = childAt.getTop();
        int height = firstVisiblePosition > 0 ? categoryRankFragment.listHolder.listView.getHeight() : 0;
        // The sum is zero only when the first item is showing with its top at 0. A first child
        // with top -12 gives 12, and any later first position adds the list height, so neither
        // allows the pull.
        if ((((-top) + (childAt.getHeight() * firstVisiblePosition)) + height) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        ptrFrameLayout.refreshComplete();
    }

    public final void onRefreshComplete() {
    }

    public final void onMovePos(int position) {
    }
}
