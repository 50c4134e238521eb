/*
 * Retry click handler that switches the state view to loading first, so progress is shown, and
 * then asks the fragment to reload.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * {@link View.OnClickListener} that reloads {@link ThemeListFragment}
 */
final class ThemeListRetryClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;

    ThemeListRetryClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.stateView.applyState(NGStateView.ViewState.LOADING);
        fragment.reload();
    }
}
