/*
 * Handles a tap on the trailing show-all row by reporting onShowAllClicked with the topic. The
 * comment list is kept as bindComments passed it.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * “查看全部评论”的点击监听器
 */
public final class ShowAllCommentsClickListener implements View.OnClickListener {
    final TopicCommentsLayout layout;
    /**
     * Raw list of TopicComment from bindComments, which only builds this listener after checking
     * that the list is non-empty.
     */
    final List comments;
    final TopicInfo info;

    public ShowAllCommentsClickListener(TopicCommentsLayout commentsLayout, List comments, final TopicInfo topicInfo) {
        super();
        this.layout = commentsLayout;
        this.comments = comments;
        this.info = topicInfo;
    }

    @Override
    public final void onClick(View view) {
        ((TopicComment) comments.get(0)).getTopicId();
        layout.commentActionListener.onShowAllClicked(info);
    }
}
