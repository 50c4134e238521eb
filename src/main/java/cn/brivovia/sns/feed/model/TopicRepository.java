/*
 * Singleton feed repository, obtained through FeedModel.getInstance. It starts topic and comment
 * network requests, builds loaders for publishing and paging topics, edits the in-memory
 * TopicCache lists, and passes change notifications to LikeStateListener observers. Instance
 * methods wrap the caller's listener in LikeCallback or ForwardingCallback or queue background
 * database tasks, and those tasks call notifyLikeChanged when they finish. Adding, removing and
 * notifying listeners are synchronized on the repository, so they share one lock.
 */
package cn.brivovia.sns.feed.model;

import cn.brivovia.guild.biz.stat.TopicEditStat;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.base.loader.Loader;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.loader.ResultLoader;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;
import cn.brivovia.sns.feed.model.topic.DeleteCommentRequest;
import cn.brivovia.sns.feed.model.topic.LikeTopicRequest;
import cn.brivovia.sns.feed.model.topic.TopicCommentListRequest;
import cn.brivovia.sns.feed.model.topic.TopicDetailCombineRequest;
import cn.brivovia.sns.feed.topiclist.TopicCache;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public final class TopicRepository extends FeedModel {

    /**
     * Being a set, adding the same listener twice keeps one entry, so it is called once per
     * notification.
     */
    public HashSet<LikeStateListener> listeners = new HashSet<>();

    synchronized public void addListener(LikeStateListener observer) {
        if (observer != null) {
            listeners.add(observer);
        }
    }

    synchronized public void removeListener(LikeStateListener observer) {
        if (observer != null) {
            listeners.remove(observer);
        }
    }

    /**
     * Runs on the calling thread, which includes the task executor threads of the database tasks,
     * and calls each listener while holding the repository lock.
     */
    synchronized public void notifyLikeChanged(boolean liked) {
        for (LikeStateListener observer : listeners) {
            observer.onLikeChanged(liked);
        }
    }


    /**
     * 点赞一条帖子
     *
     * @param isLiked      true 点赞/点了，false 取消点赞/未点
     * @param oldLikeCount 开始点赞数
     */
    public void likeTopic(String topicId, boolean isLiked, int oldLikeCount, RequestManager.RequestFinishListener callBack) {
        Checks.checkNotNull(callBack, "likeTopic callBack == null");
        Checks.checkNotNull(topicId, "likeTopic argument error");

        TopicEditStat.statTopicOperation(2);
        LikeTopicRequest request = new LikeTopicRequest(topicId, isLiked, oldLikeCount);
        // LikeCallback receives the starting count so it can compute the new count on success and
        // return the original values on failure.
        request.execute(new LikeCallback(this, oldLikeCount, isLiked, callBack, topicId));
    }

    /**
     * 发表帖子
     */
    public static Loader addTopic(TopicEntity newTopic) {
        Checks.checkNotNull(newTopic, "addTopic entity == null");

        // Example: a TopicEntity with two photo URLs becomes a JSON parameter object whose photos
        // entry is a two-element JSON array, sent to the publish URI with the result parsed as
        // TopicInfo.
        return new ResultLoader<>(new TaskParams.TaskParamsBuilder().setResultClass(TopicInfo.class).setUri("/api/topic.basic.publish")
                .setParams(TaskParams
                        .builder()
                        .put("publishType", newTopic.publishType)
                        .put("text", newTopic.text)
                        .put("photos", new JSONArray(newTopic.photos))
                        .put("videoUrl", newTopic.videoUrl)
                        .put("lat", newTopic.lat)
                        .put("lng", newTopic.lng)
                        .put("type", newTopic.type)
                        .put("isShowCoordinate", newTopic.showCoordinate)
                        .put("shareInfo", TopicShareInfo.toJson(newTopic.shareInfo))
                        .toJson()).build());
    }

    /**
     * 获取用户的帖子列表
     */
    public static NextPageLoader getTopicList(long ucid) {
        // Every page of the topic list is requested with commentSize 2.
        return new NextPageLoader<>(new TaskParams.TaskParamsBuilder().setResultClass(TopicInfo.class).setUri("/api/topic.user.getTopicList")
                .setParams(TaskParams.builder().put("ucid", ucid).put("commentSize", 2).toJson()).build());
    }

    /**
     * 更新帖子
     */
    public static void updateTopic(TopicInfo topicInfo, int type) {
        String topicId = topicInfo.getId();
        // The cached copy is looked up first, then the topic is removed from that type's list and
        // the looked-up copy is reinserted at index 0; the passed topicInfo supplies only the id.
        TopicInfo savedTopic = TopicCache.findPinnedTopic(topicId, type);
        TopicCache.deleteCacheData(type, topicId);
        TopicCache.insertCacheData(type, TopicCache.findCacheList(type), savedTopic, 0);
    }

    /**
     * 将帖子插入缓存列表头部
     *
     * @param topic 帖子实体
     */
    public static void insertTopic(TopicInfo topic) {
        TopicCache.insertCacheData(1, TopicCache.findCacheList(1), topic, 0);
    }

    public static void insertAfterPinned(TopicInfo topicInfo, int index) {
        List<TopicInfo> cacheList = TopicCache.findCacheList(2);
        // skip the pinned topics at the head of the list
        int offset = 0;
        // Example: if the list starts with two pinned topics, index 0 inserts at position 2, right
        // after them. Counting stops at the first unpinned topic, so pinned topics further down
        // are not counted.
        for (TopicInfo info : cacheList) {
            if (!info.isPinned()) {
                break;
            }
            offset++;
        }
        TopicCache.insertCacheData(2, cacheList, topicInfo, index + offset);
    }

    public static CommentListRequest newCommentListRequest(String topicId, int loadOrder) {
        return new CommentListRequest(topicId, loadOrder);
    }

    public static final class CommentListRequest extends NextPageLoader<List<TopicComment>> {
        private String topicId;
        private int loadOrder;

        public CommentListRequest(String topicId, int loadOrder) {
            this.topicId = topicId;
            this.loadOrder = loadOrder;
        }

        @Override
        public BaseNetRequest createPageTask(int page) {
            // Pages 1 and below use the combined detail request and later pages the plain comment
            // list request, both with the same topic id and load order.
            if (page <= 1) {
                return new TopicDetailCombineRequest(topicId, loadOrder, page);
            }
            return new TopicCommentListRequest(topicId, loadOrder, page);
        }
    }

    /**
     * 持久化帖子
     */
    public void persistTopic(TopicInfo topic) {
        // Runs on the task executor, so the database update and listener notification happen after
        // this method returns.
        TaskExecutor.execute(new PersistTopicTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.HIGHER, topic));
    }

    /**
     * 删除评论
     *
     * @param commentId 评论ID
     */
    public void deleteComment(String topicId, String commentId, RequestManager.RequestFinishListener callBack) {
        Checks.checkNotNull(topicId, "deleteComment topicId error");
        Checks.checkNotNull(callBack, "deleteComment callBack == null");

        TopicEditStat.statTopicOperation(5);

        DeleteCommentRequest request = new DeleteCommentRequest(topicId, commentId);
        // The caller's listener is forwarded unchanged, and no local database work follows a
        // comment delete here.
        request.execute(new ForwardingCallback(this, callBack));
    }
}
