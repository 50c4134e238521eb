/*
 * Handles a tap on the replier's name in a reply comment. It raises suppressClicks, reports
 * onCommenterClicked with getCommenter, and posts ResetReplyCommenterFlagTask to lower the flag
 * after 1000 ms.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.os.Handler;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class ReplyCommenterClickCallback implements LinkSpan.OnLinkClickListener {
    final TopicCommentsLayout layout;
    final TopicComment comment;

    public ReplyCommenterClickCallback(TopicCommentsLayout commentsLayout, final TopicComment topicComment) {
        super();
        this.layout = commentsLayout;
        this.comment = topicComment;
    }

    @Override
    public final void onLinkClick(Object obj) {
        this.layout.suppressClicks = true;
        layout.commentActionListener.onCommenterClicked(this.comment.getCommenter(), comment);
        // The Handler uses the current thread's looper, so the reset task runs on the same thread
        // that set the flag.
        new Handler().postDelayed(new ResetReplyCommenterFlagTask(this), 1000L);
    }
}
