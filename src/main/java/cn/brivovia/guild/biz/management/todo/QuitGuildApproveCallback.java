/*
 * Handles the outcome of an approval sent from the quit history page. On success it broadcasts a
 * join guild approval notification and leaves the page; on failure the error is shown through
 * ApproveHelper.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.biz.ApproveHelper;

class QuitGuildApproveCallback implements ResultCallback {
    final QuitGuildHistoryFragment.GuildApproveCallback owner;

    QuitGuildApproveCallback(QuitGuildHistoryFragment.GuildApproveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        Bundle args = new Bundle();
        // The notification carries page type 0 and a true result flag under these keys.
        args.putInt("approve_page_type", 0);
        args.putBoolean("result", true);
        owner.fragment.getEnvironment().sendNotification(Notification2.create("guild_approve_join_guild_success", args));
        owner.fragment.onBackPressed();
    }

    @Override
    public void onFailure(int code, String msg) {
        // The error is shown only while the fragment is attached, because showing it needs the
        // activity.
        if (owner.fragment.isAdded()) {
            ApproveHelper.handleApproveError(owner.fragment.getActivity(), code, msg, null);
        }
    }
}
