/*
 * Once a guild id is supplied through the GuildIdListener callback, sends the server request that
 * handles a pending join application for a group. A wait dialog is shown while the request runs.
 * The dialog, the application record and the caller's listener are passed to GroupJoinListener,
 * which stops the dialog and reports the outcome.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

public final class GroupApplyHandler implements GuildManager.GuildIdListener {
	final GroupManager2 manager;
	final Activity activity;
	final GroupNotification applyInfo;
	final GroupManager2.GroupOperationListener listener;

	public GroupApplyHandler(GroupManager2 groupManager, Activity activity, GroupNotification applyInfo, GroupManager2.GroupOperationListener listener) {
		this.manager = groupManager;
		this.activity = activity;
		this.applyInfo = applyInfo;
		this.listener = listener;
	}

	@Override
	public final void onGuildId(long guildId) {
		GroupManager2 groupManager = GroupManager2.getInstance();
		// The dialog needs an activity, so without one no request is sent and the operation
		// listener is never called.
		if (this.activity != null) {
			LoadingDialog dialog = new LoadingDialog(this.activity, this.activity.getResources().getString(R.string.please_wait), true);
			// The dialog cannot be cancelled, so it stays up until GroupJoinListener stops it on
			// success or on error.
			dialog.setCancelable(false);
			dialog.startLoading();
			long ucid = this.applyInfo.ucid;
			long groupId = this.applyInfo.groupId;
			long applyMsgId = this.applyInfo.applyMsgId;
			Request request = new Request(50074);
			request.setRequestPath("/api/guild.group.member.handleApplyJoin");
			// Both caches are off, so the outcome comes from the server's current state rather
			// than from a stored response.
			request.setMemoryCacheEnabled(false);
			request.setDataCacheEnabled(false);
			request.put("ucid", ucid);
			request.put("groupId", groupId);
			request.put("guildId", guildId);
			request.put("applyMsgId", applyMsgId);
			NetworkDispatcher.getInstance().sendRequest(request, new GroupJoinListener(groupManager, dialog, this.applyInfo, this.listener));
		}
	}
}
