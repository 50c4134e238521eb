/*
 * Toggles the soft keyboard through the fragment's activity, and does nothing when the fragment
 * has no activity, such as after it is detached.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.util.ToastUtil;

final class HideKeyboardRunnable implements Runnable {
    final ForumReplyFragment fragment;

    HideKeyboardRunnable(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null) {
            ToastUtil.toggleKeyboard(this.fragment.getActivity());
        }
    }
}
