/*
 * Relays a blacklist-status query. Success logs the status and passes it with result true to the
 * optional listener and to the blacklist-state-change notification. Failure wraps the error in a
 * BlacklistResult and sends result false under the error key. No toast is shown, and the bundle
 * carries no targetUcid.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

/**
 * 查询拉黑状态
 *
 */
final class QueryBlacklistCallback implements BaseNetRequest.ObjectCallback {
    final RelationshipController controller;
    final IResultListener listener;

    QueryBlacklistCallback(RelationshipController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable data) {
        BlacklistResult blacklistStatus = (BlacklistResult) data;
        StatLogger.debug("查询拉黑状态：%s", Integer.valueOf(blacklistStatus.getBlacklistStatus()));
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", true);
        resultBundle.putParcelable("key_bundle_relationship_result", blacklistStatus);
        if (this.listener != null) {
            this.listener.onResult(resultBundle);
        }
        // This notification key is shared with the add and cancel callbacks, whose bundles also
        // include targetUcid.
        this.controller.sendNotification("sns_relationship_blacklist_state_change", resultBundle);
    }

    @Override
    public final void onError(long errorCode, int cause, String errorMsg) {
        StatLogger.debug("查询拉黑状态失败：" + errorMsg, new Object[0]);
        // The int cast wraps error codes outside int range.
        BlacklistResult result = new BlacklistResult((int) errorCode, errorMsg, -1);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        resultBundle.putParcelable("key_bundle_relationship_result", result);
        if (this.listener != null) {
            this.listener.onResult(resultBundle);
        }
        this.controller.sendNotification("sns_relationship_blacklist_state_change_error", resultBundle);
    }
}
