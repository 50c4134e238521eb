/*
 * Retry click handler: it puts the forum's state view into its loading state before asking the
 * forum to refresh, so loading shows as soon as retry is tapped.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class NativeForumRetryListener implements View.OnClickListener {

    final NativeForum forum;

    NativeForumRetryListener(NativeForum forum) {
        this.forum = forum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        forum.stateView.applyState(NGStateView.ViewState.LOADING);
        forum.refresh();
    }
}
