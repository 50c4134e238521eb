/*
 * Task that FeedController schedules for the "sns_feed_pre_init_table" command, with the priority
 * it passes in; run asks the database helper to preload TopicInfo data.
 */
package cn.brivovia.sns.feed.controller;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.sns.base.storage.db.DatabaseHelper;
import cn.brivovia.sns.base.storage.db.DatabaseManager;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PreloadTopicTask extends PriorityTask {
    final FeedController feedController;

    PreloadTopicTask(FeedController feedController, int taskType) {
        super(taskType);
        this.feedController = feedController;
    }

    @Override
    public final void run() {
        // 预加载动态数据
        DatabaseHelper cacheManager = DatabaseManager.getHelper();
        cacheManager.preload(TopicInfo.class);
    }
}
