package cn.brivovia.sns.base.template.presenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A one-shot listener added by finishRefresh. It runs its task when done, then removes itself.
 */
final class RefreshCompleteListener implements in.srain.cube.views.ptr.h {
    final StateController controller;
    final StateController.Task callback;
    final PtrFrameLayout layout;

    RefreshCompleteListener(StateController controller, StateController.Task callback, PtrFrameLayout layout) {
        this.controller = controller;
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public final void a(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public final void b(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public final void c(PtrFrameLayout ptrFrameLayout) {
        ptrFrameLayout.a(false);
    }

    @Override
    public final void d(PtrFrameLayout ptrFrameLayout) {
        // The task may be null when the refresh only needs to end.
        final StateController.Task task = callback;
        if (task != null) {
            task.run();
        }
        // Removed after firing, so later refreshes do not rerun this task.
        this.layout.b(this);
    }
}
