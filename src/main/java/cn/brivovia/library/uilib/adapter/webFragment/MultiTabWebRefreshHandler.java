/*
 * Pull-to-refresh handler for the multi-tab web fragment: a pull may start only on a visible tab
 * that has no error and is not loading, and every pull is ended at once.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import in.srain.cube.views.ptr.PtrHandler;
import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class MultiTabWebRefreshHandler implements PtrHandler {
    final MultiTabWebFragment fragment;

    MultiTabWebRefreshHandler(final MultiTabWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // No reload happens here; completing at once just closes the header.
        frame.refreshComplete();
    }

        public final void onRefreshComplete() {
        // NOOP
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        final int position = fragment.viewPager.getCurrentItem();
        // The current pager item indexes webViews; error code 0 with a state other than LOADING
        // allows the pull.
        if (fragment.webViews.get(position).getErrorCode() != 0 || fragment.webViews.get(position).getState
                () == NGStateView.ViewState.LOADING) {
            return false;
        }

        return true;
    }

        public final void onMovePos(int y) {
        // NOOP
    }
}
