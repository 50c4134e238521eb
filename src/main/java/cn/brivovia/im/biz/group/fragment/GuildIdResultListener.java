/*
 * Handles the guild-id answer for a group: a positive "guildId" leads to
 * GuildGroupInfoFragment.requestGroupInfo with that guild and the group id, and anything else
 * makes the fragment's state view show an error.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.lt.R;

/**
 * The answer of "guild_info_get_id" {guildId}: asks for the guild group's info with it.
 */
final class GuildIdResultListener extends IResultListener {
    final GuildGroupInfoFragment fragment;
    final long groupId;

    GuildIdResultListener(GuildGroupInfoFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void onResult(Bundle bundle) {
        // getString needs an attached fragment, so an answer that arrives after the fragment is
        // detached is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        // A null bundle or an absent key gives 0, which takes the error branch.
        long guildId = bundle != null ? bundle.getLong("guildId") : 0;
        if (guildId > 0) {
            GuildGroupInfoFragment.requestGroupInfo(fragment, guildId, groupId);
        } else {
            fragment.stateView.showError(fragment.getString(R.string.group_member_not_in_current_guild));
        }
    }
}
