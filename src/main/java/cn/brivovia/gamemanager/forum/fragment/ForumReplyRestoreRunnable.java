/*
 * Runs 100 ms after the keyboard hides and chooses what fills the space it left, checking fragment
 * flags in order. showingPanel shows the input panel, and showingList shows the image list or
 * falls back to the keyboard. skipRestore is consumed once; otherwise every view is hidden.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

final class ForumReplyRestoreRunnable implements Runnable {
    final ForumReplyKeyboardListener keyboardListener;

    ForumReplyRestoreRunnable(ForumReplyKeyboardListener forumReplyKeyboardListener) {
        this.keyboardListener = forumReplyKeyboardListener;
    }

    @Override
    public final void run() {
        if (keyboardListener.fragment.showingPanel) {
            ForumReplyFragment.showInputPanel(keyboardListener.fragment);
            keyboardListener.fragment.panel.setVisibility(View.VISIBLE);
            keyboardListener.fragment.listView.setVisibility(View.GONE);
            keyboardListener.fragment.loadingView.setVisibility(View.GONE);
        } else if (keyboardListener.fragment.showingList) {
            ForumReplyFragment.hideInputPanel(keyboardListener.fragment);
            keyboardListener.fragment.panel.setVisibility(View.GONE);
            keyboardListener.fragment.loadingView.setVisibility(View.GONE);
            // With no adapter or no items the list stays hidden and the keyboard is brought back;
            // the return skips showing the list view.
            if (keyboardListener.fragment.adapter == null || keyboardListener.fragment.adapter.items.size() <= 0) {
                keyboardListener.fragment.listView.setVisibility(View.GONE);
                keyboardListener.fragment.inputView.requestFocus();
                ToastUtil.showKeyboard(keyboardListener.fragment.inputView.getContext(), keyboardListener.fragment.inputView);
                return;
            }
            keyboardListener.fragment.listView.setVisibility(View.VISIBLE);
        } else if (keyboardListener.fragment.skipRestore) {
            keyboardListener.fragment.skipRestore = false;
        } else {
            keyboardListener.fragment.panel.setVisibility(View.GONE);
            keyboardListener.fragment.listView.setVisibility(View.GONE);
            keyboardListener.fragment.loadingView.setVisibility(View.GONE);
            keyboardListener.fragment.refreshLayout();
        }
    }
}
