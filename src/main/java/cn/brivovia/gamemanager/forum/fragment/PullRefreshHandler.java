package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.f;

final class PullRefreshHandler implements f {
    final ForumIndexWebPageFragment fragment;

    PullRefreshHandler(ForumIndexWebPageFragment forumIndexWebPageFragment) {
        this.fragment = forumIndexWebPageFragment;
    }

    /**
     * Every callback here is empty, and checkCanDoRefresh always returns false.
     */
    @Override // in.srain.cube.views.ptr.f
    public final void onMovePos(int pos) {
    }

    @Override // in.srain.cube.views.ptr.f
    public final void onRefreshComplete() {
    }

    @Override // in.srain.cube.views.ptr.f
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    @Override // in.srain.cube.views.ptr.f
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return false;
    }
}
