package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.h;

final class PullRefreshHandler implements h {
    final SingleGameFragment fragment;

    PullRefreshHandler(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(PtrFrameLayout frame) {
        // Uses restartAutoScroll rather than the startAutoScroll that onStart uses. The other
        // three callbacks do nothing.
        fragment.setRefreshState(true, true);
    }

    @Override
    public final void b(PtrFrameLayout frame) {
    }

    @Override
    public final void c(PtrFrameLayout frame) {
    }

    @Override
    public final void d(PtrFrameLayout frame) {
    }
}
