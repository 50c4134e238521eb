/*
 * Listener for a topic delete request. On success it reports to the ResultCallback at once, then
 * queues a DeleteTopicTask on the task executor, which removes the topic from the local database
 * using the reply Bundle. Errors go straight to onFailure with the code and message, and no local
 * deletion is queued.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

public final class DeleteCallback implements RequestManager.RequestFinishListener {
    final ResultCallback callback;
    final TopicRepository repository;

    public DeleteCallback(TopicRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        callback.onSuccess(null);

        TaskExecutor.execute(new DeleteTopicTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.HIGHER, args));
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errCode, int netState, String errMsg) {
        callback.onFailure(errCode, errMsg);
    }
}
