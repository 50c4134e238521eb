/*
 * Background task that writes a like result to the cached TopicInfo row, then notifies repository
 * listeners with the owner's notifyOnChange flag. The liked flag comes from the LikeCallback, and
 * the count and topic id come from the reply Bundle.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.sns.base.storage.db.DatabaseHelper;
import cn.brivovia.sns.base.storage.db.DatabaseManager;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class LikeUpdateTask extends PriorityTask {
    final Bundle args;
    final LikeCallback owner;

    LikeUpdateTask(LikeCallback owner, int priority, TaskPriorityLevel sub, Bundle args) {
        super(priority, sub);
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        String topicId = args.getString("topicId");
        // Bundle.getInt returns 0 when likeCount is absent, for example after a negative starting
        // count in LikeCallback unless the reply supplied one.
        int likeCount = args.getInt("likeCount");
        final DatabaseHelper.ValuesBuilder values = new DatabaseHelper.ValuesBuilder();
        values.put("liked", owner.liked);
        values.put("likeCount", likeCount);

        DatabaseManager.getHelper().update(TopicInfo.class, values.contentValues, null, topicId);

        owner.repository.notifyLikeChanged(owner.notifyOnChange);
    }
}
