package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

/**
 * 通过公会id获取im群
 *
 */
public final class GroupIdLoadCallback implements GuildManager.GuildIdListener {
	final GroupManager manager;
	final long groupId;
	final int groupType;
	final long ucid;
	final boolean forceFetch;
	final IResultListener listener;

	public GroupIdLoadCallback(GroupManager groupManager, long groupId, int groupType, long ucid, boolean forceFetch, IResultListener iResultListener) {
		this.manager = groupManager;
		this.groupId = groupId;
		this.groupType = groupType;
		this.ucid = ucid;
		this.forceFetch = forceFetch;
		this.listener = iResultListener;
	}

	@Override
	public final void onGuildId(long guildId) {
		// Only a positive guild id continues through GroupManager.loadMemberDetail with all stored
		// arguments. Zero or negative ends with an empty bundle, which listeners must treat as no
		// result.
		if (guildId > 0) {
			GroupManager.loadMemberDetail(this.manager, this.groupId, this.groupType, this.ucid, guildId, this.forceFetch, this.listener);
		} else if (this.listener != null) {
			Bundle bundle = new Bundle();
			this.listener.onResult(bundle);
		}
	}
}
