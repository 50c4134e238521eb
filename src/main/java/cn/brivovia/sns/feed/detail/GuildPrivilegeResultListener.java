package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Takes the viewer's guild role types for the topic menu and reports the request through
 * pendingState (1 done, 3 failed).
 */
class GuildPrivilegeResultListener extends IResultListener {
    final TopicMenuPresenter presenter;

    GuildPrivilegeResultListener(TopicMenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        int id = "guild_get_my_privilege".hashCode();
        if (bundle != null && bundle.getBoolean("result")) {
            int[] roles = bundle.getIntArray("myRoleTypes");
            presenter.topicHolder.topicState.guildRole = roles == null ? new int[0] : roles;
            presenter.pendingState.recordAction(id, 1);
        } else {
            // Not in a guild: no role, so nothing to ask again.
            presenter.topicHolder.topicState.guildRole = new int[0];
            presenter.pendingState.recordAction(id, 3);
        }
    }
}
