/*
 * Pull-to-refresh handler for the multi-page web screen that lets a pull start only on a healthy,
 * idle visible page and ends each pull at once.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import in.srain.cube.views.ptr.PtrHandler;
import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class AbstractWebPageRefreshHandler implements PtrHandler {
    final AbstractMultiWebPage page;

    AbstractWebPageRefreshHandler(final AbstractMultiWebPage page) {
        this.page = page;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // Nothing is reloaded here; completing straight away just closes the header.
        frame.refreshComplete();
    }

        public final void onRefreshComplete() {
        // NOOP
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        final int position = page.viewPager.getCurrentItem();
        // Error code 0 with a state other than LOADING allows the pull, and anything else blocks
        // it.
        if (page.webPages[position].getErrorCode() != 0 || page.webPages[position].getState() == NGStateView.ViewState.LOADING) {
            return false;
        }

        return true;
    }

        public final void onMovePos(int y) {
        // NOOP
    }
}
