/*
 * Bridges the pull-to-refresh frame's handler interface to a TemplateController.RefreshCallback.
 * When the frame begins a refresh it calls the callback's onRefresh, and whether a pull may start
 * is left to the library's default content check. RefreshController installs one on its frame for
 * each non-null refresh callback it receives.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import in.srain.cube.views.ptr.PtrHandler;
import android.view.View;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

final class RefreshBeginListener implements PtrHandler {

    final RefreshController controller;
    final TemplateController.RefreshCallback callback;

    RefreshBeginListener(RefreshController controller, TemplateController.RefreshCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

        public final void onRefreshComplete() {

    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        callback.onRefresh();
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

        public final void onMovePos(int pos) {

    }
}
