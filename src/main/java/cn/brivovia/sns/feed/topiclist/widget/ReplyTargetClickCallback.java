/*
 * Handles a tap on the reply target's name in a reply comment. It raises suppressClicks, reports
 * onCommenterClicked with getReplyTo rather than the commenter, and posts ResetReplyTargetFlagTask
 * after 1000 ms.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.os.Handler;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class ReplyTargetClickCallback implements LinkSpan.OnLinkClickListener {
    final TopicCommentsLayout layout;
    final TopicComment comment;


    public ReplyTargetClickCallback(TopicCommentsLayout layout, final TopicComment topicComment) {
        super();
        this.layout = layout;
        this.comment = topicComment;
    }

    @Override
    public final void onLinkClick(Object obj) {
        this.layout.suppressClicks = true;
        layout.commentActionListener.onCommenterClicked(this.comment.getReplyTo(), comment);
        // Each tap posts its own reset, so two quick taps give two resets.
        new Handler().postDelayed(new ResetReplyTargetFlagTask(this), 1000L);
    }
}
