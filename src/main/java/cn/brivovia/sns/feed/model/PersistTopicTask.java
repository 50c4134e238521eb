/*
 * Background task that copies a topic's changeable fields into its cached TopicInfo row, matched
 * by topic id, then notifies the repository's listeners. The copied fields are the comment and
 * like counts, the liked, marked and deleted flags, and the comments. notifyOnChange is fixed to
 * false, so listeners always receive false from this task.
 */
package cn.brivovia.sns.feed.model;

import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.sns.base.storage.db.DatabaseHelper;
import cn.brivovia.sns.base.storage.db.DatabaseManager;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PersistTopicTask extends PriorityTask {
    final TopicRepository repository;
    final boolean notifyOnChange;
    final TopicInfo topic;

    /**
     * Queued by TopicRepository.persistTopic, so the update runs after that call returns.
     */
    PersistTopicTask(TopicRepository repository, int priority, TaskPriorityLevel sub, TopicInfo topic) {
        super(priority, sub);
        this.repository = repository;
        this.topic = topic;
        notifyOnChange = false;
    }

    @Override
    public void run() {
        final DatabaseHelper.ValuesBuilder values = new DatabaseHelper.ValuesBuilder();
        values.put("commentCount", topic.getCommentCount());
        values.put("likeCount", topic.getLikeCount());
        values.put("liked", topic.isLiked());
        values.put("marked", topic.isMarked());
        values.put("deleted", topic.isDeleted());
        values.put("comments", topic.getComments());

        DatabaseManager.getHelper().update(TopicInfo.class, values.contentValues, null, topic.getId());

        repository.notifyLikeChanged(notifyOnChange);
    }
}
