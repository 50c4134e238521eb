/*
 * PtrHandler for a PtrListView that never allows pull-to-refresh: checkCanDoRefresh always returns
 * false. onRefreshBegin, onMovePos and onRefreshComplete do nothing, and the stored list view is
 * never read.
 */
package cn.brivovia.library.uilib.generic;

import in.srain.cube.views.ptr.PtrHandler;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PtrListViewRefreshHandler implements PtrHandler {

    final PtrListView listView;

    public PtrListViewRefreshHandler(PtrListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {}

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }

        public final void onMovePos(int pos) {}

        public final void onRefreshComplete() {}
}
