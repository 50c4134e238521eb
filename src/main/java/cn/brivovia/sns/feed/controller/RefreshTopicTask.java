/*
 * Task created by TopicDetailResultListener for change type 2. It updates the stored topic through
 * TopicRepository with the listener's topic and the controller's fromType, and only then reloads
 * the list with both loadData flags false.
 */
package cn.brivovia.sns.feed.controller;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;

final class RefreshTopicTask extends PriorityTask {
    final TopicDetailResultListener parent;

    RefreshTopicTask(TopicDetailResultListener parent, int taskType, TaskPriorityLevel level) {
        super(taskType, level);
        this.parent = parent;
    }

    @Override
    public final void run() {
        // 更新动态数据
        FeedModel.getInstance();
        TopicRepository.updateTopic(parent.info, parent.controller.fromType);

        // 刷新列表
        parent.controller.adapter.loadData(false, false);
    }
}
