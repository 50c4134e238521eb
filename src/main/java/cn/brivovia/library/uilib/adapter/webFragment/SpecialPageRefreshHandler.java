/*
 * Pull-to-refresh handler for the special page that never allows a pull to start.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import in.srain.cube.views.ptr.PtrHandler;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class SpecialPageRefreshHandler implements PtrHandler {
    final SpecialPage page;

    SpecialPageRefreshHandler(final SpecialPage page) {
        this.page = page;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // If a refresh does begin, the web view goes back one step in its history instead of
        // reloading.
        page.webView.goBack();
    }

        public final void onRefreshComplete() {
        //noop
    }

        public final void onMovePos(int y) {
        //noop
    }
}
