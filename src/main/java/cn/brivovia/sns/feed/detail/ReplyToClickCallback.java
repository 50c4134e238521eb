/*
 * Handles a tap on the replied-to user in a comment. When the value is a TopicComment with a reply
 * target, it opens that user's page through the fragment and logs a personal-entry stat with that
 * user's ucid and the entry source type. Otherwise it does nothing.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.detail.model.TopicSourceState;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class ReplyToClickCallback implements LinkSpan.OnLinkClickListener {
    final TopicDetailFragment fragment;

    ReplyToClickCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLinkClick(Object value) {
        TopicComment comment = (TopicComment) value;
        if (comment != null && comment.getReplyTo() != null) {
            TopicDetailFragment.openUserPage(this.fragment, comment.getReplyTo(), comment);
            TopicDetailStats.statPersonalEntry(comment.getReplyTo().getUcid(), TopicSourceState.sourceType);
        }
    }
}
