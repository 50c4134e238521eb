/*
 * Delayed task that loads the next page of the listener's forum using its current forum id, game
 * id, sort and filter. It loads only when page info exists and the current page is below the
 * total, e.g. on page 3 of 3 it does nothing.
 */
package cn.brivovia.gamemanager.forum.view;

import cn.brivovia.library.task.PriorityTask;

final class NativeForumLoadMoreTask extends PriorityTask {

    final NativeForumPullClickListener listener;

    NativeForumLoadMoreTask(NativeForumPullClickListener listener,
                            String taskName, int priority) {
        super(taskName, priority);
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        if (listener.forum.pageInfo != null
                && listener.forum.pageInfo.currPage < listener.forum.pageInfo.totalPage) {
            listener.forum.loadPage(listener.forum.forumId,
                    listener.forum.gameId, listener.forum.sortType, listener.forum.filterType,
                    listener.forum.pageInfo.nextPage, true
            );
        }
    }
}
