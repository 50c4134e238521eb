/*
 * Resets the edit page's bottom area. The tool bar is shown, the emoticon and more panels are
 * hidden, and the picture panel stays visible only when the picture adapter holds at least one
 * item.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

/**
 * 显示/隐藏页面
 */
final class ForumEditRefreshViewsRunnable implements Runnable {
    final ForumEditFragment fragment;

    ForumEditRefreshViewsRunnable(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.toolLayout.setVisibility(View.VISIBLE);
        fragment.picturePanel.setVisibility(View.VISIBLE);
        if (fragment.pictureAdapter != null && fragment.pictureAdapter.items.size() > 0) {
            fragment.picturePanel.setVisibility(View.VISIBLE);
        } else {
            // With no pictures the panel closes, and the keyboard is dropped from whichever of the
            // title or content inputs currently has focus.
            fragment.picturePanel.setVisibility(View.GONE);
            if (fragment.titleEdit.isFocused()) {
                ToastUtil.hideKeyboard(fragment.titleEdit.getContext(), fragment.titleEdit.getWindowToken());
            }
            if (fragment.contentEdit.isFocused()) {
                ToastUtil.hideKeyboard(fragment.titleEdit.getContext(), fragment.contentEdit.getWindowToken());
            }
        }
        fragment.emotionPanel.setVisibility(View.GONE);
        fragment.morePanel.setVisibility(View.GONE);
    }
}
