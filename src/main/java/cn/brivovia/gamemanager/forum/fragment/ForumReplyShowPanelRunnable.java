package cn.brivovia.gamemanager.forum.fragment;

/**
 * Shows the container with only loadingView visible, which holds the keyboard's space. The panel
 * and the list stay hidden.
 */
final class ForumReplyShowPanelRunnable implements Runnable {
    final ForumReplyKeyboardListener keyboardListener;

    ForumReplyShowPanelRunnable(ForumReplyKeyboardListener forumReplyKeyboardListener) {
        this.keyboardListener = forumReplyKeyboardListener;
    }

    @Override
    public final void run() {
        keyboardListener.fragment.container.setVisibility(0);
        keyboardListener.fragment.panel.setVisibility(8);
        keyboardListener.fragment.listView.setVisibility(8);
        keyboardListener.fragment.loadingView.setVisibility(0);
        keyboardListener.fragment.refreshLayout();
    }
}
