/*
 * Defers a call to PostsDetailFragment.loadPosts, with arguments fixed when the task is built, so
 * the call can be posted and run later.
 */
package cn.brivovia.gamemanager.forum.fragment;

final class LoadPostsTask implements Runnable {
    final PostsDetailFragment fragment;
    final int page;
    final int rsort;
    final int pid;
    final String message;
    final int authorId;
    final int needThread;

    LoadPostsTask(PostsDetailFragment postsDetailFragment, int page, int rsort, int pid, String message, int authorId, int needThread) {
        this.fragment = postsDetailFragment;
        this.page = page;
        this.rsort = rsort;
        this.pid = pid;
        this.message = message;
        this.authorId = authorId;
        this.needThread = needThread;
    }

    @Override
    public final void run() {
        // Passes the stored values in constructor order. Nothing is read from the fragment until
        // run is called.
        this.fragment.loadPosts(this.page, this.rsort, this.pid, this.message, this.authorId, this.needThread);
    }
}
