/*
 * Click handler that first puts the fragment into the LOADING view state and then asks its
 * presenter to load data with both flags true, so the loading state is on screen while the request
 * runs.
 */
package cn.brivovia.sns.feed.topiclist;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class UserFeedLoadClickListener implements View.OnClickListener {
    final UserFeedListFragment fragment;

    UserFeedLoadClickListener(UserFeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.setViewState(NGStateView.ViewState.LOADING);
        this.fragment.presenter.loadData(true, true);
    }
}
