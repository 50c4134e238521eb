/*
 * Receives a group member list from the request manager, checks the reply code, sorts the members
 * with one of two GroupManager comparators, and hands them to an IResultListener under "list". A
 * reply with any other code is sent on to onRequestError, so the listener sees the same
 * "error_message" bundle for both kinds of failure.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Collections;

public final class GroupMemberListCallback2 implements RequestManager.RequestListener {
	final GroupManager groupManager;
	final int sortType;
	final IResultListener listener;

	public GroupMemberListCallback2(GroupManager groupManager, int sortType, IResultListener iResultListener) {
		this.groupManager = groupManager;
		this.sortType = sortType;
		this.listener = iResultListener;
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
		if (this.listener != null) {
			this.listener.onResult(new BundleBuilder().putString("error_message", str).bundle);
		}
	}

	@Override
	public final void onRequestFinished(Request request, Bundle bundle) {
		bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
		// Only code 2000000 counts as success. Any other value, including a missing code read as
		// 0, takes the error path with the reply's "msg".
		if (bundle.getLong("code") == 2000000) {
			ArrayList parcelableArrayList = bundle.getParcelableArrayList("groupMemberInfoList");
			if (parcelableArrayList != null) {
				// sortType 1 uses GroupManager.guildLevelComparator and any other value uses
				// roleGuildLevelComparator; the list is sorted in place.
				Collections.sort(parcelableArrayList, this.sortType == 1 ? GroupManager.guildLevelComparator : GroupManager.roleGuildLevelComparator);
			}
			if (this.listener != null) {
				// A null list is still passed on under "list".
				this.listener.onResult(new BundleBuilder().putParcelableArrayList("list", parcelableArrayList).bundle);
				return;
			}
			return;
		}
		onRequestError(request, bundle, 0, 0, bundle.getString("msg"));
	}
}
