/*
 * Decides for the pull-to-refresh frame whether a pull may start. When one starts, it sends a
 * SingleGameInfoRequest with the flag true and hands the fragment to execute.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.main.singlegame.request.SingleGameInfoRequest;
import in.srain.cube.views.ptr.PtrFrameLayout;

final class PullRefreshChecker implements in.srain.cube.views.ptr.PtrHandler {
    final SingleGameFragment fragment;

    PullRefreshChecker(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only at the very top of the list: either there is no child, or the
        // first child is adapter position 0 and its top equals its top margin. For example, top 0
        // with margin 0 allows a pull, while after scrolling 10 pixels top is -10 and the pull is
        // refused.
        View child = fragment.recyclerView.getChildAt(0);
        boolean canRefresh = false;
        if (child == null) {
            canRefresh = true;
        } else if (fragment.recyclerView.getChildLayoutPosition(child) == 0) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Any other layout params leave canRefresh false.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                canRefresh = child.getTop() == ((ViewGroup.MarginLayoutParams) params).topMargin;
            }
        }
        return canRefresh;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        new SingleGameInfoRequest(true).execute(fragment);
    }

    public final void onRefreshComplete() {
    }

    public final void onMovePos(int off) {
    }
}
