/*
 * Drives a PtrFrameLayout for template pages. setRefreshCallback makes pull gestures call a
 * refresh callback, setEmptyCallback runs an action at once or defers it until the running refresh
 * has been closed, and reset swaps the header for a blank spacer.
 */
package cn.brivovia.library.uilib.adapter.template.subfragment;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.TemplateController;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class RefreshController implements TemplateController {
    PtrFrameLayout frame;
    TemplateController.BaseCallback refreshCallback;

    public RefreshController(PtrFrameLayout frame) {
        this.frame = frame;
    }

    @Override
    public final void setRefreshCallback(final TemplateController.RefreshCallback callback) {
        // A null callback leaves whatever handler the frame already has.
        if (callback != null) {
            frame.setPtrHandler(new RefreshBeginListener(this, callback));
        }

    }

    @Override
    public final void setBaseCallback(BaseCallback callback) {
        this.refreshCallback = callback;
    }

    @Override
    public final void setEmptyCallback(TemplateController.ActionCallback callback) {
        // 不在刷新中时直接回调，否则等刷新结束后回调
        if (!frame.isRefreshing()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            StatLogger.log("conio refreshComplete", new Object[0]);
            // The listener is added before refreshComplete so it is already registered when the
            // frame reports completion; a null callback still ends the refresh, because the
            // listener checks for null itself.
            frame.addPtrUIHandler(new RefreshCompleteListener(this, callback));
            frame.refreshComplete();
        }

    }

    @Override
    public final void reset() {
        View v = new View(frame.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ToastUtil.dpToPx(frame.getContext(), 300f)
        ));

        frame.setHeaderView(v);
    }
}
