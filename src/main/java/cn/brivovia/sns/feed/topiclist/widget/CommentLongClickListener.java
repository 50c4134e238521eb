/*
 * Handles a long press on a comment row. It first reports onCommentReported, then opens the
 * comment menu with option and menu-item callbacks that point back to the same comment and topic.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.view.View;

import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

public final class CommentLongClickListener implements View.OnLongClickListener {
    final TopicCommentsLayout layout;
    final TopicComment comment;
    final TopicInfo info;

    public CommentLongClickListener(TopicCommentsLayout commentsLayout, final TopicComment topicComment, final TopicInfo topicInfo) {
        super();
        this.layout = commentsLayout;
        this.comment = topicComment;
        this.info = topicInfo;
    }

    @Override
    public final boolean onLongClick(View view) {
        layout.commentActionListener.onCommentReported(this.comment, this.info);
        // The topic author's ucid is read through getAuthor, so a topic without an author makes
        // this long press throw.
        TopicCommentUtils.showCommentMenu(view, info.getAuthor().getUcid(), comment,
                new CommentOptionClickListener(this),
                new CommentOptionCallback(this));
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
