/*
 * Switches off nested scrolling on the fragment's scroll view while the state view shows content,
 * and switches it on in every other state.
 */
package cn.brivovia.star.rank;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class StateChangeListener implements NGStateView.StateListener {
    final NestedScrollWebViewFragment fragment;

    StateChangeListener(NestedScrollWebViewFragment nestedScrollWebViewFragment) {
        this.fragment = nestedScrollWebViewFragment;
    }

    @Override
    public final void onStateChanged(Object obj) {
        NGStateView.ViewState viewState = (NGStateView.ViewState) obj;
        this.fragment.scrollView.setNestedScrollingEnabled(!(viewState == NGStateView.ViewState.CONTENT));
    }
}
