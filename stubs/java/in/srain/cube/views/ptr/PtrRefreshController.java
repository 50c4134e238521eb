// Stand-in for a helper of the pull-to-refresh library fork that the code was written against
// (ultra-ptr 1.0.11 lacks it). Own code, written from the callers: it drives one PtrFrameLayout
// for the fragment templates (header, handler, ending a refresh).
package in.srain.cube.views.ptr;

import android.view.View;

public class PtrRefreshController {

    public final PtrFrameLayout frame;

    public PtrRefreshController(PtrFrameLayout frame) {
        this.frame = frame;
    }

    public void setHeaderView(View header) {
        frame.setHeaderView(header);
    }

    public void setPtrHandler(PtrHandler handler) {
        frame.setPtrHandler(handler);
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        frame.setKeepHeaderWhenRefresh(keep);
    }

    /** Ends the running refresh; success tells whether new data came (the header closes either way). */
    public void refreshComplete(boolean success) {
        if (frame.isRefreshing()) {
            frame.refreshComplete();
        }
    }
}
