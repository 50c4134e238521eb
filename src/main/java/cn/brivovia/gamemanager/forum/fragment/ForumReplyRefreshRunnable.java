package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.util.ToastUtil;

/**
 * Shows the container, then shows the list only when the adapter has items.
 */
final class ForumReplyRefreshRunnable implements Runnable {
    final ForumReplyFragment fragment;

    ForumReplyRefreshRunnable(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void run() {
        ForumReplyFragment forumReplyFragment = this.fragment;
        forumReplyFragment.container.setVisibility(0);
        forumReplyFragment.listView.setVisibility(0);
        // A null adapter counts as empty.
        if (forumReplyFragment.adapter == null || forumReplyFragment.adapter.items.size() <= 0) {
            forumReplyFragment.listView.setVisibility(8);
            // The keyboard is shown again only if inputView already holds focus.
            if (forumReplyFragment.inputView.isFocused()) {
                ToastUtil.showKeyboard(forumReplyFragment.inputView.getContext(), forumReplyFragment.inputView);
            }
        } else {
            forumReplyFragment.listView.setVisibility(0);
        }
        forumReplyFragment.loadingView.setVisibility(8);
        forumReplyFragment.panel.setVisibility(8);
    }
}
