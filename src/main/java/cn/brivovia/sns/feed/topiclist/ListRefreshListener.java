package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * Back from the friend search of the empty "following" tab: when the page reports a change
 * ("isNeedRefresh"), the list reloads 500 ms later.
 */
final class ListRefreshListener extends IResultListener {
    final FeedListSubFragment fragment;

    ListRefreshListener(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (resultData != null && resultData.getBoolean("isNeedRefresh")) {
            TaskExecutor.postDelayed(500, new ReloadTask(this, "FeedListSubFragment[onClick]", TaskPriority.NORMAL));
        }
    }
}
