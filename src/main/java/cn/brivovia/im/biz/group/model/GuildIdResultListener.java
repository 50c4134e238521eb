/*
 * Reacts to a guild id lookup for one group request. A negative id ends the flow by giving the
 * listener an empty bundle. Any other id is passed with ucid, groupType and groupId to
 * GroupManager.sendGroupRequest along with the same listener.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

public class GuildIdResultListener extends IResultListener {

    final GroupManager groupManager;
    final IResultListener listener;
    final long ucid;
    final int groupType;
    final long groupId;

    public GuildIdResultListener(GroupManager manager, IResultListener listener, long ucid, int groupType, long groupId) {
        this.groupManager = manager;
        this.listener = listener;
        this.ucid = ucid;
        this.groupType = groupType;
        this.groupId = groupId;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A missing guildId key reads as 0 and so goes on to sendGroupRequest.
        long guildId = bundle.getLong("guildId");
        if (guildId < 0) {
            if (this.listener != null)
                this.listener.onResult(Bundle.EMPTY);
        } else {
            this.groupManager.sendGroupRequest(this.ucid, this.groupType, this.groupId, guildId, this.listener);
        }
    }

}
