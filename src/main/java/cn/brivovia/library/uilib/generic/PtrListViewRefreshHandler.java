package cn.brivovia.library.uilib.generic;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PtrListViewRefreshHandler implements in.srain.cube.views.ptr.f {

    final PtrListView listView;

    public PtrListViewRefreshHandler(PtrListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {}

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Always false, so pull-to-refresh never starts through this handler. The empty callbacks
        // are therefore never needed.
        return false;
    }

    @Override
    public final void onMovePos(int pos) {}

    @Override
    public final void onRefreshComplete() {}
}
