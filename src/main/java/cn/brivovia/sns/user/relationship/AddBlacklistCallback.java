/*
 * Handles the server reply to a blacklist-add request for one user, targetUcid. On success with
 * status 1 or 3 it shows a toast and removes the user from the follow set and the fan cache in the
 * shared RelationshipModel singleton. It then broadcasts a follow-state change and, if the user
 * was a friend, a friend-removed notification. Any other status toasts the server message instead.
 * Both outcomes then pass a result bundle to the optional resultListener and broadcast it through
 * the controller held by confirmListener, so that controller must be non-null.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.relationship.model.RelationshipModel;

import jiuyou.lt.R;

/**
 * 拉黑的网络请求回调
 *
 */
final class AddBlacklistCallback implements BaseNetRequest.ObjectCallback {
    /**
     * Supplies the controller used for context, strings and notifications, and the optional
     * resultListener.
     */
    final BlacklistConfirmListener confirmListener;
    final long targetUcid;

    AddBlacklistCallback(BlacklistConfirmListener confirmListener, long ucid) {
        this.confirmListener = confirmListener;
        this.targetUcid = ucid;
    }

    @Override
    public final void onSuccess(Parcelable data) {
        BlacklistResult blacklistStatus = (BlacklistResult) data;
        StatLogger.debug("拉黑成功", new Object[0]);
        // Only statuses 1 and 3 run the local cleanup. Any other status still reaches the listener
        // below with result true, so callers must read the status inside the result, not just the
        // flag.
        if (blacklistStatus.getBlacklistStatus() == 1 || blacklistStatus.getBlacklistStatus() == 3) {
            ToastUtil.showToast(this.confirmListener.controller.getEnvironment().getContext().getString(R.string.txt_blacklist_add_user_success));
            RelationshipModel model = RelationshipModel.getInstance();
            // The follow is removed only when the model currently reports the user as followed.
            if (model.isFollowing(this.targetUcid)) {
                model.removeFollow(this.targetUcid);
            }
            Bundle bundle1 = new Bundle();
            // A synthetic follow result (state 0, code 2000000) tells follow-state listeners to
            // update, without a separate unfollow request.
            FollowUserResult result = new FollowUserResult();
            result.state = 0;
            result.code = 2000000;
            bundle1.putParcelable("key_bundle_relationship_result", result);
            bundle1.putLong("targetUcid", this.targetUcid);
            this.confirmListener.controller.sendNotification("sns_relationship_follow_user_state_change", bundle1);
            // The fan entry is cleared from both the new-fan record and the fan cache.
            if (model.isFanCached(this.targetUcid)) {
                model.removeNewFan(this.targetUcid);
                model.removeFanFromCache(this.targetUcid);
            }
            // Friend-removed is broadcast only when the controller reports the user as a friend.
            if (RelationshipController.isFriend(this.confirmListener.controller, this.targetUcid)) {
                Bundle bundle2 = new Bundle();
                bundle2.putLong("targetUcid", this.targetUcid);
                this.confirmListener.controller.sendNotification("sns_relationship_friend_removed", bundle2);
            }
        } else {
            ToastUtil.showToast(blacklistStatus.msg);
        }
        // This bundle is built for both success branches, so "result" is true whenever the request
        // itself returned a reply.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("key_bundle_relationship_result", blacklistStatus);
        bundle.putLong("targetUcid", this.targetUcid);
        // The listener is called before the broadcast, and both receive the same Bundle instance.
        if (this.confirmListener.resultListener != null) {
            this.confirmListener.resultListener.onResult(bundle);
        }
        this.confirmListener.controller.sendNotification("sns_relationship_blacklist_state_change", bundle);
    }

    @Override
    public final void onError(long errorCode, int cause, String errorMsg) {
        StatLogger.debug("拉黑失败", new Object[0]);
        // Cause 1 gets the fixed network_unavailable text. Other causes show the server message,
        // or text_server_busy when the message is null or empty.
        if (cause == 1) {
            ToastUtil.showToast(this.confirmListener.controller.getEnvironment().getContext().getString(R.string.network_unavailable));
        } else {
            ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? this.confirmListener.controller.getEnvironment().getContext().getString(R.string.text_server_busy) : errorMsg);
        }
        // errorCode is narrowed with an int cast, so values outside int range wrap.
        BlacklistResult result = new BlacklistResult((int) errorCode, errorMsg, -1);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        resultBundle.putParcelable("key_bundle_relationship_result", result);
        resultBundle.putLong("targetUcid", this.targetUcid);
        if (this.confirmListener.resultListener != null) {
            this.confirmListener.resultListener.onResult(resultBundle);
        }
        // Failures use a separate _error notification key, not the state-change key used on
        // success.
        this.confirmListener.controller.sendNotification("sns_relationship_blacklist_state_change_error", resultBundle);
    }
}
