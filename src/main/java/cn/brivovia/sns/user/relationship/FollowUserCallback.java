/*
 * Handles the reply to a single follow request. Success may toast, records the follow in
 * RelationshipModel, and for follow status 3 also caches the user as a fan and broadcasts
 * friend-added. It then sends a true result to the optional listener and two follow notifications.
 * Error 5006405 opens a dialog whose listener can resend the request using this callback's
 * controller, bundle and listener. Other errors toast and report a false result. bundle must be
 * non-null.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.relationship.model.RelationshipModel;

import jiuyou.lt.R;

/**
 * 关注用户的网络请求回调
 *
 */
final class FollowUserCallback implements BaseNetRequest.ObjectCallback {
    final RelationshipController controller;
    /**
     * The original request bundle. It is read for bundle_show_toast and param_stat_a1, and reused
     * when the request is resent.
     */
    final Bundle bundle;
    final String from;
    final IResultListener listener;
    final long targetUcid;

    FollowUserCallback(RelationshipController controller, Bundle bundle, String from, long targetUcid, IResultListener listener) {
        this.controller = controller;
        this.bundle = bundle;
        this.from = from;
        this.targetUcid = targetUcid;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable data) {
        FollowUserResult result = (FollowUserResult) data;
        // The toast is shown unless the caller set bundle_show_toast to false.
        if (this.bundle.getBoolean("bundle_show_toast", true)) {
            RelationshipController.showFollowResultToast(this.controller, this.from, result);
        }
        // addFollow runs whatever follow status is returned.
        RelationshipModel.getInstance().addFollow(this.targetUcid);

        if (result.getFollowStatus() == 3) {
            RelationshipModel.getInstance().addFanToCache(this.targetUcid);
            Bundle bundle1 = new Bundle();
            bundle1.putLong("targetUcid", this.targetUcid);
            this.controller.sendNotification("sns_relationship_friend_added", bundle1);
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", true);
        resultBundle.putParcelable("key_bundle_relationship_result", result);
        resultBundle.putLong("targetUcid", this.targetUcid);
        if (this.listener != null) {
            this.listener.onResult(resultBundle);
        }
        // The same bundle goes out under two keys, so listeners for either key update.
        this.controller.sendNotification("sns_relationship_follow_user_state_change", resultBundle);
        this.controller.sendNotification("sns_relationship_follow_unfollow_user_state_change", resultBundle);
    }

    @Override
    public final void onError(long errorCode, int cause, String errorMessage) {
        // 对方已被拉黑，提示先取消拉黑再关注
        if (errorCode == 5006405L) {
            // This branch returns before any listener call or notification, so the outcome depends
            // on the dialog.
            String stateKey = this.bundle.getString("param_stat_a1");
            StatAggregator.getInstance().addStat("dlg_black", stateKey);
            // The dialog is attached to the environment's current activity.
            MessageBoxDialog confirmDialog = new MessageBoxDialog(this.controller.getEnvironment().getCurrentActivity(), true);
            confirmDialog.setMessageHtml(this.controller.getEnvironment().getContext().getString(R.string.txt_follow_blacklist_confirm_msg));
            confirmDialog.setNegativeText(this.controller.getEnvironment().getContext().getString(R.string.txt_follow_user));
            // Confirm resends the follow with this callback's stored values; cancel does nothing.
            confirmDialog.callback = new BlacklistDialogConfirmListener(this, stateKey);
            confirmDialog.showWithOptions(true, false);
            return;
        }
        // Cause 1 shows network_unavailable. Other causes show the server message, or
        // text_server_busy when it is empty.
        if (cause == 1) {
            ToastUtil.showToast(this.controller.getEnvironment().getContext().getString(R.string.network_unavailable));
        } else {
            ToastUtil.showToast(TextUtils.isEmpty(errorMessage) ? this.controller.getEnvironment().getContext().getString(R.string.text_server_busy) : errorMessage);
        }
        // errorCode is narrowed with an int cast, so large codes wrap.
        FollowUserResult result = new FollowUserResult((int) errorCode, errorMessage, -1);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        resultBundle.putParcelable("key_bundle_relationship_result", result);
        resultBundle.putLong("targetUcid", this.targetUcid);
        if (this.listener != null) {
            this.listener.onResult(resultBundle);
        }
        this.controller.sendNotification("sns_relationship_follow_user_state_change_error", resultBundle);
    }
}
