/*
 * Pull-to-refresh handler for the forum index page that never permits a refresh; its begin, move
 * and complete hooks are empty.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements PtrHandler {
    final ForumIndexWebPageFragment fragment;

    PullRefreshHandler(ForumIndexWebPageFragment forumIndexWebPageFragment) {
        this.fragment = forumIndexWebPageFragment;
    }

    public final void onMovePos(int pos) {
    }

    public final void onRefreshComplete() {
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Returning false stops PtrFrameLayout from starting a pull refresh, so a pull never
        // reaches onRefreshBegin.
        return false;
    }
}
