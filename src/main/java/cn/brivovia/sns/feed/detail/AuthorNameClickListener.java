/*
 * Same handling as the avatar listener: the link payload is cast to a user, that user's page is
 * opened through the detail fragment with a null third argument, and a personal-entry statistic is
 * logged with the ucid and source type.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.detail.model.TopicSourceState;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

final class AuthorNameClickListener implements LinkSpan.OnLinkClickListener {
    final  TopicDetailFragment fragment;

    AuthorNameClickListener(TopicDetailFragment topicDetailFragment) {
        this.fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object obj) {
        GuildUserInfo userInfo = (GuildUserInfo) obj;
        TopicDetailFragment.openUserPage(this.fragment, userInfo,   null);
        // TopicSourceState.sourceType is a static field read at click time, not when the listener
        // was built.
        TopicDetailStats.statPersonalEntry(userInfo.getUcid(), TopicSourceState.sourceType);
    }
}
