package cn.brivovia.gamemanager.forum.fragment;

/**
 * Posted to end the back-to-exit window of the given fragment later.
 */
final class ForumIndexRefreshTask implements Runnable {

    final ForumIndexWebPageFragment fragment;

    ForumIndexRefreshTask(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    @Override
    public final void run() {
        fragment.exitPending = false;
    }
}
