/*
 * Posted by ForumReplyKeyboardListener after the keyboard height changes. It gives the loading
 * view, list view and panel the stored keyboard height, then re-adjusts and refreshes the fragment
 * layout.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.widget.LinearLayout;

import cn.brivovia.library.stat.log.StatLogger;

final class ForumReplyLayoutRunnable implements Runnable {
    final ForumReplyKeyboardListener keyboardListener;

    ForumReplyLayoutRunnable(ForumReplyKeyboardListener forumReplyKeyboardListener) {
        this.keyboardListener = forumReplyKeyboardListener;
    }

    @Override
    public final void run() {
        try {
            // The casts require LinearLayout params on all three views; a ClassCastException or
            // any other failure is logged and the rest of the resize is skipped.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyboardListener.fragment.loadingView.getLayoutParams();
            layoutParams.height = keyboardListener.fragment.keyboardHeight;
            keyboardListener.fragment.container.updateViewLayout(keyboardListener.fragment.loadingView, layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) keyboardListener.fragment.listView.getLayoutParams();
            layoutParams2.height = keyboardListener.fragment.keyboardHeight;
            keyboardListener.fragment.container.updateViewLayout(keyboardListener.fragment.listView, layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) keyboardListener.fragment.panel.getLayoutParams();
            layoutParams3.height = keyboardListener.fragment.keyboardHeight;
            // The panel also receives the height directly, in addition to its layout params.
            keyboardListener.fragment.panel.setKeyboardHeight(keyboardListener.fragment.keyboardHeight);
            keyboardListener.fragment.container.updateViewLayout(keyboardListener.fragment.panel, layoutParams3);
            // adjustLayout and refreshLayout run only after all three views have their new params.
            keyboardListener.fragment.adjustLayout();
            keyboardListener.fragment.refreshLayout();
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }
}
