package cn.brivovia.library.uilib.adapter.template.subfragment;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class RefreshCompleteListener implements in.srain.cube.views.ptr.h {

    final RefreshController controller;
    final TemplateController.ActionCallback callback;

    RefreshCompleteListener(RefreshController controller, TemplateController.ActionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void a(PtrFrameLayout frameLayout) {

    }

    @Override
    public final void c(PtrFrameLayout frameLayout) {

    }

    @Override
    public final void b(PtrFrameLayout frameLayout) {

    }

    /**
     * Runs the callback at most once per registration. The listener then removes itself from the
     * frame, so later refresh cycles do not repeat it.
     */
    @Override
    public final void d(PtrFrameLayout frameLayout) {
        if (callback != null) {
            callback.run();
        }
        controller.frame.b(this);
    }
}
