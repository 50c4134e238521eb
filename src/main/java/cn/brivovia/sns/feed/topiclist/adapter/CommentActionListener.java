/*
 * Bridges comment-widget events from TopicCommentsLayout to the adapter's TopicActionCallback.
 * Each handler reads adapter.callback when the event fires, so a callback set after this listener
 * is created is still used, and a null callback turns the event into a no-op. The callback methods
 * are not matched by name: show-all goes to onTopicHot, a long click to onCommentDelete, a delete
 * request to onCommentCopy and a report to onCommentListAction.
 */
package cn.brivovia.sns.feed.topiclist.adapter;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

final class CommentActionListener implements TopicCommentsLayout.CommentActionListener {
    final TopicListAdapter adapter;

    CommentActionListener(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommenterClicked(GuildUserInfo commenter, TopicComment comment) {

        // Checked on each event rather than once in the constructor, because the adapter's
        // callback field is public and may change.
        if (this.adapter.callback != null) {
            this.adapter.callback.onGuildUserCommentClick(commenter, comment);
        }
    }

    @Override
    public void onCommentClicked(TopicComment comment, TopicInfo parent) {

        if (this.adapter.callback != null) {
            this.adapter.callback.onCommentReply(comment, parent);
        }
    }

    @Override
    public void onShowAllClicked(TopicInfo parent) {

        if (this.adapter.callback != null) {
            this.adapter.callback.onTopicHot(parent);
        }
    }

    @Override
    public void onCommentLongClicked(TopicComment comment, TopicInfo parent) {

        if (this.adapter.callback != null) {
            this.adapter.callback.onCommentDelete(comment, parent);
        }
    }

    @Override
    public void onCommentDeleteRequested(TopicComment comment, TopicInfo parent) {

        if (this.adapter.callback != null) {
            this.adapter.callback.onCommentCopy(comment, parent);
        }
    }

    @Override
    public void onCommentReported(TopicComment comment, TopicInfo parent) {

        if (this.adapter.callback != null) {
            this.adapter.callback.onCommentListAction(comment, parent);
        }
    }
}
