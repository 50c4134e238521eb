/*
 * Listens to the pull-to-refresh frame's UI events for SingleGameFragment, which registers it in
 * setupRefreshHeader alongside PullRefreshChecker. On reset it calls setRefreshState, the same
 * method the fragment's onStart, onStop and onDestroy use to drive the navigation slider, so
 * sliding resumes once the frame has reset.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

final class PullRefreshHandler implements PtrUIHandler {
    final SingleGameFragment fragment;

    PullRefreshHandler(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
        // Restarts the slider's auto-scroll. The other three callbacks do nothing.
        fragment.setRefreshState(true, true);
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
