package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * A tab that leaves the loading state (content or error) ends a running pull-to-refresh when it
 * is the shown tab.
 */
final class MultiTabWebStateListener implements NGStateView.StateListener<NGStateView.ViewState> {
    final MultiTabWebFragment fragment;
    final int index;

    MultiTabWebStateListener(final MultiTabWebFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onStateChanged(NGStateView.ViewState state) {
        if (state != NGStateView.ViewState.LOADING && fragment.refreshLayout != null
                && fragment.refreshLayout.isRefreshing()
                && fragment.viewPager != null && fragment.viewPager.getCurrentItem() == index) {
            fragment.refreshLayout.refreshComplete();
        }
    }
}
