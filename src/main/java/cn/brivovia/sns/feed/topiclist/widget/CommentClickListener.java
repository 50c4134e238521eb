/*
 * Forwards a tap on a rendered comment row to the layout's CommentActionListener as
 * onCommentClicked. The tap is dropped while the layout's suppressClicks flag is raised.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.adapter.TopicListAdapter;

public final class CommentClickListener implements View.OnClickListener {
    final TopicCommentsLayout layout;
    final TopicListAdapter.ViewHolderStub listener;
    final TextView view;
    final TopicComment comment;
    final TopicInfo info;

    public CommentClickListener(TopicCommentsLayout commentsLayout, final TextView tv, final TopicComment topicComment, final TopicInfo topicInfo) {
        super();
        this.layout = commentsLayout;
        this.listener = null;
        this.view = tv;
        this.comment = topicComment;
        this.info = topicInfo;
    }

    @Override
    public final void onClick(View view) {
        // The name-link callbacks raise suppressClicks and clear it 1000 ms later, so a tap on a
        // user name is not also reported as a tap on the whole comment.
        if (!this.layout.suppressClicks) {
            layout.commentActionListener.onCommentClicked(this.comment, this.info);
        }
    }
}
