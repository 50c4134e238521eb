/*
 * Resets the reply area so the container shows either the list view, when the adapter has items,
 * or just the input with its keyboard; the loading view and panel always end hidden.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

final class ForumReplyRefreshRunnable implements Runnable {
    final ForumReplyFragment fragment;

    ForumReplyRefreshRunnable(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void run() {
        ForumReplyFragment forumReplyFragment = this.fragment;
        forumReplyFragment.container.setVisibility(View.VISIBLE);
        forumReplyFragment.listView.setVisibility(View.VISIBLE);
        // A null adapter counts as empty; the keyboard is then shown only if the input already has
        // focus, so no focus is taken here.
        if (forumReplyFragment.adapter == null || forumReplyFragment.adapter.items.size() <= 0) {
            forumReplyFragment.listView.setVisibility(View.GONE);
            if (forumReplyFragment.inputView.isFocused()) {
                ToastUtil.showKeyboard(forumReplyFragment.inputView.getContext(), forumReplyFragment.inputView);
            }
        } else {
            forumReplyFragment.listView.setVisibility(View.VISIBLE);
        }
        forumReplyFragment.loadingView.setVisibility(View.GONE);
        forumReplyFragment.panel.setVisibility(View.GONE);
    }
}
