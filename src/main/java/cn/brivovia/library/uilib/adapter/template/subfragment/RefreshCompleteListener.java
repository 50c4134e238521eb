/*
 * Runs an optional action once, at the end of a pull-to-refresh cycle.
 * RefreshController.setEmptyCallback registers it on the frame just before asking the frame to
 * finish refreshing, and when the frame reports completion it runs the action and unregisters
 * itself.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

final class RefreshCompleteListener implements PtrUIHandler {

    final RefreshController controller;
    final TemplateController.ActionCallback callback;

    RefreshCompleteListener(RefreshController controller, TemplateController.ActionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onUIReset(PtrFrameLayout frameLayout) {

    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frameLayout) {

    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frameLayout) {

    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frameLayout) {
        if (callback != null) {
            callback.run();
        }
        // Unregistering keeps later refresh cycles from running the action again; it goes through
        // controller.frame, so that must be the frame this listener was added to.
        controller.frame.removePtrUIHandler(this);
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
