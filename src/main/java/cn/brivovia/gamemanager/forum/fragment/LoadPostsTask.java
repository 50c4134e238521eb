package cn.brivovia.gamemanager.forum.fragment;

/**
 * Defers loadPosts with the values captured at construction. The fields are final, so a later run
 * uses them unchanged.
 */
final class LoadPostsTask implements Runnable {
    final PostsDetailFragment fragment;
    final int type;
    final int status;
    final int offset;
    final String message;
    final int authorId;
    final int extra;

    LoadPostsTask(PostsDetailFragment postsDetailFragment, int i, int i2, int i3, String str, int i4, int i5) {
        this.fragment = postsDetailFragment;
        this.type = i;
        this.status = i2;
        this.offset = i3;
        this.message = str;
        this.authorId = i4;
        this.extra = i5;
    }

    @Override
    public final void run() {
        this.fragment.loadPosts(this.type, this.status, this.offset, this.message, this.authorId, this.extra);
    }
}
