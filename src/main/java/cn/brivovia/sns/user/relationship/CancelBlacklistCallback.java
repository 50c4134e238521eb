/*
 * Handles the reply to a blacklist-removal request for targetUcid. Success toasts a fixed message
 * for status 2 or 0, or the server message otherwise. In either case it passes a true result with
 * the status to the optional listener and to the blacklist-state-change notification. Failure
 * toasts a network or server message and sends a false result under the error key. No follow or
 * fan data in RelationshipModel is touched.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import jiuyou.lt.R;

final class CancelBlacklistCallback implements BaseNetRequest.ObjectCallback {
    final RelationshipController controller;
    final IResultListener listener;
    final long targetUcid;

    CancelBlacklistCallback(RelationshipController controller, long targetUcid, IResultListener listener) {
        this.controller = controller;
        this.targetUcid = targetUcid;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable data) {
        BlacklistResult blacklistStatus = (BlacklistResult) data;
        StatLogger.debug("取消拉黑成功", new Object[0]);
        // Other statuses are still reported with result true; only the toast text differs.
        if (blacklistStatus.getBlacklistStatus() == 2 || blacklistStatus.getBlacklistStatus() == 0) {
            ToastUtil.showToast(this.controller.getEnvironment().getContext().getString(R.string.txt_blacklist_cancel_user_success));
        } else {
            ToastUtil.showToast(blacklistStatus.msg);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("key_bundle_relationship_result", blacklistStatus);
        bundle.putLong("targetUcid", this.targetUcid);
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
        this.controller.sendNotification("sns_relationship_blacklist_state_change", bundle);
    }

    @Override
    public final void onError(long errorCode, int cause, String errorMsg) {
        StatLogger.debug("取消拉黑失败", new Object[0]);
        // Cause 1 shows network_unavailable. Other causes show the server message, or
        // text_server_busy when it is empty.
        if (cause == 1) {
            ToastUtil.showToast(this.controller.getEnvironment().getContext().getString(R.string.network_unavailable));
        } else {
            ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? this.controller.getEnvironment().getContext().getString(R.string.text_server_busy) : errorMsg);
        }
        // The int cast wraps error codes outside int range.
        BlacklistResult result = new BlacklistResult((int) errorCode, errorMsg, -1);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        resultBundle.putParcelable("key_bundle_relationship_result", result);
        resultBundle.putLong("targetUcid", this.targetUcid);
        if (this.listener != null) {
            this.listener.onResult(resultBundle);
        }
        this.controller.sendNotification("sns_relationship_blacklist_state_change_error", resultBundle);
    }
}
