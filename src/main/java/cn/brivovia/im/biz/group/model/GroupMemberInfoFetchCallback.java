/*
 * Relays a single member lookup to an IResultListener. On success the GroupMemberInfo goes under
 * "groupMemberInfo"; on failure only the message goes under "error_message".
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class GroupMemberInfoFetchCallback implements BaseNetRequest.ObjectCallback {
	final GroupManager groupManager;
	final IResultListener listener;

	GroupMemberInfoFetchCallback(GroupManager groupManager, IResultListener iResultListener) {
		this.groupManager = groupManager;
		this.listener = iResultListener;
	}

	@Override
	public final void onSuccess(Parcelable parcelable) {
		// A null parcelable casts to null and is still delivered under "groupMemberInfo".
		GroupMemberInfo groupMemberInfo = (GroupMemberInfo) parcelable;
		if (this.listener != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("groupMemberInfo", groupMemberInfo);
			this.listener.onResult(bundle);
		}
	}

	@Override
	public final void onError(long errorCode, int statusCode, String str) {
		// errorCode and statusCode are not passed on; the bundle holds only the message, which may
		// itself be null.
		if (this.listener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("error_message", str);
			this.listener.onResult(bundle);
		}
	}
}
