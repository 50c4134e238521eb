/*
 * Wraps the caller's listener for a like or unlike request. On success it writes the expected new
 * like count into the reply Bundle, hands the Bundle to the delegate, then queues LikeUpdateTask
 * to store the liked flag and count locally. On failure it puts the starting count, topic id and
 * like state into the Bundle before calling the delegate.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

final class LikeCallback implements RequestManager.RequestFinishListener {
    final int likeCount;
    final RequestManager.RequestFinishListener delegate;
    final boolean notifyOnChange;
    final boolean liked;
    final TopicRepository repository;
    final String topicId;

    LikeCallback(TopicRepository repository, int likeCount, boolean liked, RequestManager.RequestFinishListener delegate, String topicId) {
        this.repository = repository;
        this.likeCount = likeCount;
        this.liked = liked;
        this.delegate = delegate;
        // Always false, so LikeUpdateTask notifies listeners with false.
        this.notifyOnChange = false;
        this.topicId = topicId;
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        // Example: a starting count of 5 stores 6 when liked is true and 4 when it is false; a
        // negative starting count leaves the Bundle's likeCount as it was.
        if (this.likeCount >= 0) {
            args.putInt("likeCount", liked ? (likeCount + 1) : (likeCount - 1));
        }

        delegate.onRequestFinished(request, args);
        TaskExecutor.execute(new LikeUpdateTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.HIGHER, args));
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errCode, int netState, String errMsg) {
        args.putInt("likeCount", likeCount);
        args.putString("topicId", this.topicId);
        args.putBoolean("isLiked", this.liked);

        delegate.onRequestError(request, args, errCode, netState, errMsg);
    }
}
