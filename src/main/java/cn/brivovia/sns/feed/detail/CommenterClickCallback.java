/*
 * Handles a tap on a comment's commenter link. When the value is a TopicComment with a commenter,
 * it opens that user's page through the fragment and logs a personal-entry stat with the
 * commenter's ucid and the current entry source type. A null comment or commenter does nothing.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.detail.model.TopicSourceState;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class CommenterClickCallback implements LinkSpan.OnLinkClickListener {
    final TopicDetailFragment fragment;

    CommenterClickCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLinkClick(Object value) {
        TopicComment comment = (TopicComment) value;
        if (comment != null && comment.getCommenter() != null) {
            TopicDetailFragment.openUserPage(this.fragment, comment.getCommenter(), comment);
            TopicDetailStats.statPersonalEntry(comment.getCommenter().getUcid(), TopicSourceState.sourceType);
        }
    }
}
