/*
 * Handles a tap on the commenter's name in a plain comment. It raises the layout's suppressClicks
 * flag, reports onCommenterClicked with the commenter, and posts ResetCommenterFlagTask to lower
 * the flag after 1000 ms.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.os.Handler;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class CommenterClickCallback implements LinkSpan.OnLinkClickListener {
    final TopicCommentsLayout layout;
    final TopicComment comment;

    public CommenterClickCallback(TopicCommentsLayout layout, final TopicComment topicComment) {
        super();
        this.layout = layout;
        this.comment = topicComment;
    }

    @Override
    public final void onLinkClick(Object obj) {
        this.layout.suppressClicks = true;
        layout.commentActionListener.onCommenterClicked(this.comment.getCommenter(), comment);
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread.
        new Handler().postDelayed(new ResetCommenterFlagTask(this), 1000L);
    }
}
