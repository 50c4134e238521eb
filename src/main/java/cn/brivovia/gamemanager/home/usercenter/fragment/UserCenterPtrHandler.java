/*
 * Pull-to-refresh handler that allows a pull only while the fragment's scroll container is at the
 * top; every refresh callback is empty.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class UserCenterPtrHandler implements in.srain.cube.views.ptr.PtrHandler {

    final UserCenterFragment fragment;

    UserCenterPtrHandler(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
        // scrollY 0 allows the pull, and any other value such as 120 blocks it.
        return fragment.scrollContainer.getScrollY() == 0;
    }

    public final void onRefreshComplete() {

    }

    public final void onMovePos(int currentPos) {

    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {

    }
}
