/*
 * Click listener for the forum index page that calls the fragment's canLoadMore on every click,
 * ignoring which view was clicked.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final ForumIndexWebPageFragment fragment;

    ReloadClickListener(ForumIndexWebPageFragment forumIndexWebPageFragment) {
        this.fragment = forumIndexWebPageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.canLoadMore();
    }
}
