/*
 * Retries loading the post details on click. The fragment is switched to the loading state first,
 * then loadData is called with 1 and 1.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class RetryLoadClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    RetryLoadClickListener(PostsDetailFragment postsDetailFragment) {
        fragment = postsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.setViewState(NGStateView.ViewState.LOADING);
        fragment.loadData(1, 1);
    }
}
