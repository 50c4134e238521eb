/*
 * Delivers a loaded group list to a GroupDataCallback. When the load was both forced and asked to
 * broadcast, it also posts an "im_group_list_changed" notification through the framework
 * navigator. Errors are logged with both flags and reported to the callback as null.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.Collections;
import java.util.List;

final class GroupListCacheCallback implements RequestManager.RequestListener {
	final boolean forceFetch;
	final boolean sendBroadcast;
	final GroupDataCallback callback;
	final GroupManager groupManager;

	GroupListCacheCallback(GroupManager groupManager, boolean forceFetch, boolean sendBroadcast, GroupDataCallback groupCallback) {
		this.groupManager = groupManager;
		this.forceFetch = forceFetch;
		this.sendBroadcast = sendBroadcast;
		this.callback = groupCallback;
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
		StatLogger.warn("Fail load group list, forceFetch=%b, sendBroadcast=%b", Boolean.valueOf(this.forceFetch), Boolean.valueOf(this.sendBroadcast));
		if (this.callback != null) {
			// Null is the only failure signal the callback gets; a finished load never passes
			// null.
			this.callback.onResult(null);
		}
	}

	@Override
	public final void onRequestFinished(Request request, Bundle bundle) {
		StatLogger.debug("finish load group list, forceFetch=%b, sendBroadcast=%b", Boolean.valueOf(this.forceFetch), Boolean.valueOf(this.sendBroadcast));
		bundle.setClassLoader(GroupInfo.class.getClassLoader());
		List parcelableArrayList = bundle.getParcelableArrayList("groupList");
		// A missing or empty list is replaced by the immutable Collections.emptyList(), so the
		// callback must not add to what it receives.
		if (parcelableArrayList == null || parcelableArrayList.isEmpty()) {
			parcelableArrayList = Collections.emptyList();
		}
		if (this.callback != null) {
			this.callback.onResult(parcelableArrayList);
		}
		// The notification is sent after the callback and needs both flags; a forced load without
		// sendBroadcast sends nothing.
		if (this.forceFetch && this.sendBroadcast) {
			Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_list_changed", null));
		}
	}
}
