/*
 * A one-shot pull-to-refresh UI listener that finishRefresh adds just before closing the header.
 * When the header has finished collapsing, it runs the stored task (showing the empty or error
 * page, or nothing) and removes itself. While it is attached, any refresh that begins is ended at
 * once.
 */
package cn.brivovia.sns.base.template.presenter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

final class RefreshCompleteListener implements PtrUIHandler {
    final StateController controller;
    final StateController.Task callback;
    final PtrFrameLayout layout;

    RefreshCompleteListener(StateController controller, StateController.Task callback, PtrFrameLayout layout) {
        this.controller = controller;
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public final void onUIReset(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A refresh that starts while this listener is still attached is closed immediately.
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        final StateController.Task task = callback;
        if (task != null) {
            // The task is null when only the header needs to close.
            task.run();
        }
        // Removal makes the listener run once per finishRefresh call.
        this.layout.removePtrUIHandler(this);
    }
}
