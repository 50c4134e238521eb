/*
 * Bridges request manager callbacks to an IResultListener. A failure gives a bundle with the error
 * message and codes; a success passes on the GroupInfo found under "result" in a new bundle.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupInfoCallback2 implements RequestManager.RequestListener {
	final GroupManager groupManager;
	final IResultListener listener;

	public GroupInfoCallback2(GroupManager groupManager, IResultListener iResultListener) {
		this.groupManager = groupManager;
		this.listener = iResultListener;
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String errorMessage) {
		if (this.listener != null) {
			// statusCode is stored as "error_code" and errorCode as "status"; with no listener the
			// error is dropped.
			this.listener.onResult(new BundleBuilder().putString("error_message", errorMessage).putInt("error_code", statusCode).putInt("status", errorCode).bundle);
		}
	}

	@Override
	public final void onRequestFinished(Request request, Bundle bundle) {
		// Setting the class loader first lets the bundle unparcel GroupInfo; a missing entry is
		// passed on as null.
		bundle.setClassLoader(GroupInfo.class.getClassLoader());
		GroupInfo groupInfo = (GroupInfo) bundle.getParcelable("result");
		if (this.listener != null) {
			this.listener.onResult(new BundleBuilder().putParcelable("result", groupInfo).bundle);
		}
	}
}
