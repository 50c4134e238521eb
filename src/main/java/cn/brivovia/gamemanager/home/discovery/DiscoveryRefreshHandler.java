package cn.brivovia.gamemanager.home.discovery;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * All callbacks are empty, so pulling to refresh starts no reload from here and reacts to no
 * movement.
 */
final class DiscoveryRefreshHandler extends in.srain.cube.views.ptr.c_2 {

    final DiscoveryFragment fragment;

    DiscoveryRefreshHandler(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onRefreshComplete() {
    }

    @Override
    public final void onMovePos(int y) {
    }
}
