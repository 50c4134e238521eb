/*
 * Adapts a request callback to an IResultListener. Success forwards the response bundle and error
 * forwards null, so the listener can tell failure only by the null. The listener is optional.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ResultForwardListener implements RequestManager.RequestFinishListener {
	final GroupManager2 manager;
	final IResultListener listener;

	public ResultForwardListener(GroupManager2 groupManager, IResultListener listener) {
		this.manager = groupManager;
		this.listener = listener;
	}

	@Override
	public final void onRequestFinished(Request req, Bundle data) {
		if (this.listener != null) {
			this.listener.onResult(data);
		}
	}

	@Override
	public final void onRequestError(Request req, Bundle data, int errCode, int desErrCode, String errorDes) {
		if (this.listener != null) {
			// Error codes and the description are dropped here.
			this.listener.onResult(null);
		}
	}
}
