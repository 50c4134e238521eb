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
        // stretches the state view over the whole scroll view.
        NGStateView.ViewState viewState = (NGStateView.ViewState) origin;
        this.fragment.nestedScrollView.setFillViewport(viewState != NGStateView.ViewState.CONTENT);
    }
}
