/*
 * Runnable that gives focus to the edit fragment's title field and then shows the soft keyboard
 * using that field's context.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.util.ToastUtil;

final class FocusKeyboardRunnable implements Runnable {
    final ForumEditFragment fragment;

    FocusKeyboardRunnable(ForumEditFragment forumEditFragment) {
        this.fragment = forumEditFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.titleEdit.requestFocus();
        ToastUtil.showSoftInput(this.fragment.titleEdit.getContext());
    }
}
