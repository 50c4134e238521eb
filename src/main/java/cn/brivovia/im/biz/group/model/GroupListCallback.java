/*
 * Turns a group list load into an IResultListener bundle. An error carries only "error_message",
 * and a success carries the list under "group_list". A forced load that also asks for a broadcast
 * then posts "im_group_list_changed" through the framework navigator.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

public final class GroupListCallback implements RequestManager.RequestListener {
	final boolean forceFetch;
	final IResultListener listener;
	final boolean sendBroadcast;
	final GroupManager groupManager;

	public GroupListCallback(GroupManager groupManager, boolean forceFetch, IResultListener iResultListener, boolean sendBroadcast) {
		this.groupManager = groupManager;
		this.forceFetch = forceFetch;
		this.listener = iResultListener;
		this.sendBroadcast = sendBroadcast;
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
		StatLogger.warn("Fail load group list, forceFetch=%b", Boolean.valueOf(this.forceFetch));
		if (this.listener != null) {
			// Both numeric codes are dropped; only the message reaches the listener.
			Bundle bundle2 = new Bundle();
			bundle2.putString("error_message", str);
			this.listener.onResult(bundle2);
		}
	}

	@Override
	public final void onRequestFinished(Request request, Bundle bundle) {
		StatLogger.debug("finish load group list, forceFetch=%b", Boolean.valueOf(this.forceFetch));
		bundle.setClassLoader(GroupInfo.class.getClassLoader());
		// A missing list is passed on as null under "group_list", so listeners must handle both a
		// null list and an empty one.
		ArrayList parcelableArrayList = bundle.getParcelableArrayList("groupList");
		if (this.listener != null) {
			Bundle bundle2 = new Bundle();
			bundle2.putParcelableArrayList("group_list", parcelableArrayList);
			this.listener.onResult(bundle2);
		}
		// The broadcast goes out even when no listener was given, as long as both flags are true.
		if (this.forceFetch && this.sendBroadcast) {
			Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_list_changed", null));
		}
	}
}
