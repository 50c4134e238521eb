package cn.brivovia.gamemanager.forum.fragment;

/**
 * Shows the list in place of the panel and loadingView.
 */
final class ForumReplyShowListRunnable implements Runnable {
    final ForumReplyFragment fragment;

    ForumReplyShowListRunnable(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void run() {
        this.fragment.container.setVisibility(0);
        this.fragment.listView.setVisibility(0);
        this.fragment.panel.setVisibility(8);
        this.fragment.loadingView.setVisibility(8);
        this.fragment.listView.requestLayout();
        // Makes the next restore keep this state instead of hiding every view.
        this.fragment.skipRestore = true;
    }
}
