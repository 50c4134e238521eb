/*
 * Handles the load-more click. It logs a pull statistic, then schedules a NativeForumLoadMoreTask
 * to run 500 ms later, and that task decides whether another page exists.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * Click to load more.
 */
final class NativeForumPullClickListener implements View.OnClickListener {

    final NativeForum forum;

    NativeForumPullClickListener(NativeForum forum) {
        this.forum = forum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        StatAggregator.getInstance().addStatWithExtras("btn_pull",
                        forum.statPrefix + "bksy_all",
                        String.valueOf(forum.sortType),
                        "");
        // The task reaches the forum through this listener when it runs, so it reads the forum's
        // paging state after the delay, not at click time.
        TaskExecutor.executeDelayed(500, new NativeForumLoadMoreTask(
                this,
                "NativeForum[initEvent]",
                TaskPriority.NORMAL
        ));
    }
}
