/*
 * Finishes the join-application request started by GroupApplyHandler. Both outcomes stop the wait
 * dialog first. On success the application is marked with status 2. On error two known server
 * codes map to specific toasts. The optional operation listener is told the outcome last.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class GroupJoinListener implements RequestManager.RequestFinishListener {
	final GroupManager2 manager;
	final LoadingDialog dialog;
	final GroupNotification applyInfo;
	final GroupManager2.GroupOperationListener listener;

	public GroupJoinListener(GroupManager2 groupManager, LoadingDialog dialog, GroupNotification applyInfo, GroupManager2.GroupOperationListener listener) {
		this.manager = groupManager;
		this.dialog = dialog;
		this.applyInfo = applyInfo;
		this.listener = listener;
	}

	@Override
	public final void onRequestFinished(Request req, Bundle data) {
		this.dialog.stopLoading();
		// The status is changed before the listener runs, so the listener sees the updated record.
		// The change is only made in memory here and is not saved.
		this.applyInfo.status = 2;
		if (this.listener != null) {
			this.listener.onSuccess(data);
		}
	}

	@Override
	public final void onRequestError(Request req, Bundle data, int errCode, int desErrCode, String errorDes) {
		this.dialog.stopLoading();
		// A missing "code" reads as 0, which matches neither known code and falls through to the
		// server's description.
		long code = data.getLong("code");
		if (code == 5004210) {
			ToastUtil.showToast(R.string.group_has_join);
		} else if (code == 5004203) {
			ToastUtil.showToast(R.string.group_reach_upper_limit);
		} else if (!TextUtils.isEmpty(errorDes)) {
			ToastUtil.showTextToast(errorDes);
		}
		if (this.listener != null) {
			this.listener.onError(data);
		}
	}
}
