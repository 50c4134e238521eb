/*
 * Declares the callbacks a topic view raises for taps on topics, comments, tags and images, each
 * passing the tapped item as T so the receiver decides how to log and handle it.
 */
package cn.brivovia.sns.feed.controller.callback;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.util.List;

/**
 * T is the topic item type; TopicActionTracker implements this interface raw and casts each T to
 * TopicInfo.
 */
public interface TopicActionCallback<T> {

    void onGuildUserCommentClick(GuildUserInfo guildUserInfo, TopicComment topicComment);

    void onCommentListAction(TopicComment topicComment, T topicInfo);

    void onTopicClick(T topicInfo);

    void onTagClick(String tag);

    void onImagesClick(List<String> images, int index);

    void onCommentCopy(TopicComment topicComment, T topicInfo);

    void onTopicEnter(T topicInfo);

    void onCommentDelete(TopicComment topicComment, T topicInfo);

    void onTopicComment(T topicInfo);

    void onCommentReply(TopicComment topicComment, T topicInfo);

    void onTopicLike(T topicInfo);

    void onTopicRefresh(T topicInfo);

    void onTopicMenu(T topicInfo);

    void onTopicHot(T topicInfo);

    void onTopicViewed(T topicInfo);

}
