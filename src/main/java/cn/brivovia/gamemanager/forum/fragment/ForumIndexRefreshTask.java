package cn.brivovia.gamemanager.forum.fragment;

/**
 * Posted to run access$5800 on the given fragment later.
 */
final class ForumIndexRefreshTask implements Runnable {

    final ForumIndexWebPageFragment fragment;

    ForumIndexRefreshTask(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    @Override
    public final void run() {
        ForumIndexWebPageFragment.access$5800(fragment);
    }
}
