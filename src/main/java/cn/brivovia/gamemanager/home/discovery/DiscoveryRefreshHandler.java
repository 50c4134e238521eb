/*
 * Pull-to-refresh handler for the discovery page, built on the library's default handler and
 * holding the fragment it was created for.
 */
package cn.brivovia.gamemanager.home.discovery;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class DiscoveryRefreshHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {

    final DiscoveryFragment fragment;

    DiscoveryRefreshHandler(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
    }

    public final void onRefreshComplete() {
    }

    public final void onMovePos(int y) {
    }
}
