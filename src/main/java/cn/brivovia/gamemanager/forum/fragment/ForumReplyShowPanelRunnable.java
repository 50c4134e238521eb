/*
 * Posted on each keyboard-shown event: it shows the container with only the loading view visible,
 * hiding panel and list, then refreshes the fragment layout.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

final class ForumReplyShowPanelRunnable implements Runnable {
    final ForumReplyKeyboardListener keyboardListener;

    ForumReplyShowPanelRunnable(ForumReplyKeyboardListener forumReplyKeyboardListener) {
        this.keyboardListener = forumReplyKeyboardListener;
    }

    @Override
    public final void run() {
        keyboardListener.fragment.container.setVisibility(View.VISIBLE);
        keyboardListener.fragment.panel.setVisibility(View.GONE);
        keyboardListener.fragment.listView.setVisibility(View.GONE);
        // The loading view is the only one of the three left visible while the keyboard is up.
        keyboardListener.fragment.loadingView.setVisibility(View.VISIBLE);
        keyboardListener.fragment.refreshLayout();
    }
}
