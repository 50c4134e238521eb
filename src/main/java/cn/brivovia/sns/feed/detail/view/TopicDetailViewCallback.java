package cn.brivovia.sns.feed.detail.view;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * Clicks in the topic part of the detail page.
 */
public interface TopicDetailViewCallback {
    void onTopicLikeClick(Object data);

    void onTopicShareClick(Object data);

    void onImagesClick(List data, int position);

    void onTagClick(String text);

    void onTopicClick(TopicInfo data);
}
