/*
 * Shows the image list in place of the panel and loading view.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

final class ForumReplyShowListRunnable implements Runnable {
    final ForumReplyFragment fragment;

    ForumReplyShowListRunnable(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void run() {
        this.fragment.container.setVisibility(View.VISIBLE);
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.panel.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.listView.requestLayout();
        // Set last, so the next keyboard-hide restore, when neither panel nor list flag is set,
        // leaves this list showing instead of hiding everything.
        this.fragment.skipRestore = true;
    }
}
