/*
 * Focuses the reply input and then toggles the soft keyboard, so the keyboard opens onto the input
 * if it was hidden.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.util.ToastUtil;

final class ReplyFocusRunnable implements Runnable {
    final ForumReplyFragment fragment;

    ReplyFocusRunnable(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void run() {
        this.fragment.inputView.requestFocus();
        ToastUtil.toggleKeyboard(this.fragment.inputView.getContext());
    }
}
