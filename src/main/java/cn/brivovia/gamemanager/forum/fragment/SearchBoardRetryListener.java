/*
 * Retry handler for board search: it switches the view to loading and resends the search for the
 * current keyword, with the fragment receiving the response.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class SearchBoardRetryListener implements View.OnClickListener {
    final ForumSearchBoardFragment fragment;

    SearchBoardRetryListener(ForumSearchBoardFragment forumSearchBoardFragment) {
        this.fragment = forumSearchBoardFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.setViewState(NGStateView.ViewState.LOADING);
        // Loading is shown before the request is sent, so the state is set even if the response
        // arrives quickly.
        NetworkDispatcher.getInstance().sendRequest(ForumSearchBoardFragment.searchBoard(1, this.fragment.keyword, 1), this.fragment);
    }
}
