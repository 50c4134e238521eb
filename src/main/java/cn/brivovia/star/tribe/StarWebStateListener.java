package cn.brivovia.star.tribe;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class StarWebStateListener implements NGStateView.StateListener {

    final StarWebFragment fragment;

    StarWebStateListener(StarWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(Object origin) {
        // origin must be a ViewState. Every state other than CONTENT, including loading and empty,
        // puts the scroll view into error mode.
        NGStateView.ViewState viewState = (NGStateView.ViewState) origin;
        this.fragment.nestedScrollView.showError(viewState != NGStateView.ViewState.CONTENT);
    }
}
