/*
 * Handles the server reply to an unfollow request for one user. On success it shows a toast, drops
 * the user from the local follow cache and, for status 2, caches them as a fan and broadcasts a
 * friend removal. It then reports to the listener and broadcasts two follow-state notifications.
 * On error it shows a network or server message, wraps the error in a FollowUserResult, and sends
 * it to the listener and to the error notification.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.relationship.model.RelationshipModel;

import jiuyou.lt.R;

final class CancelFollowCallback implements BaseNetRequest.ObjectCallback {

    final RelationshipController controller;

    final long ucid;

    final IResultListener resultListener;

    CancelFollowCallback(RelationshipController controller, long ucid, IResultListener resultListener) {
        this.controller = controller;
        this.ucid = ucid;
        this.resultListener = resultListener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        FollowUserResult result = (FollowUserResult) parcelable;
        String toast;
        // Follow statuses 2 and 0 get the success toast. Any other status shows the server
        // message, or a generic failure string when that message is empty.
        if (result.getFollowStatus() == 2
            || result.getFollowStatus() == 0) {
            toast = controller.getEnvironment().getContext().getString(R.string.txt_follow_cancel_user_success);
        } else {
            if (!TextUtils.isEmpty(result.msg)) {
                toast = result.msg;
            } else {
                toast = controller.getEnvironment().getContext().getString(R.string.txt_follow_cancel_user_fail);
            }
        }

        ToastUtil.show(toast);

        // The user is removed from the local follow cache for every status, including statuses
        // toasted as failure.
        RelationshipModel.getInstance().removeFollow(ucid);

        // 状态为2时加入粉丝缓存并广播好友删除
        if (result.getFollowStatus() == 2) {
            RelationshipModel.getInstance().addFanToCache(ucid);

            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", ucid);
            controller.sendNotification("sns_relationship_friend_removed", bundle);
        }

        // "result" is true for any reply that reaches onSuccess. Callers must read the follow
        // status from the parcelled result to tell outcomes apart.
        Bundle bdl = new Bundle();
        bdl.putBoolean("result", true);
        bdl.putParcelable("key_bundle_relationship_result", result);
        bdl.putLong("targetUcid", ucid);
        if (resultListener != null) {
            resultListener.onResult(bdl);
        }

        // The listener and both notifications receive the same bundle instance.
        controller.sendNotification("sns_relationship_follow_user_state_change", bdl);
        controller.sendNotification("sns_relationship_follow_unfollow_user_state_change", bdl);
    }

    @Override
    public final void onError(long errorCode, int errorState, String errorMsg) {
        StatLogger.logError("取消关注失败：" + errorMsg);

        String toast;
        // An errorState of 1 selects the network-unavailable string. Otherwise the server's
        // message is shown, or a server-busy string when the message is empty.
        if (errorState == 1) {
            toast = controller.getEnvironment().getContext().getString(R.string.network_unavailable);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                toast = errorMsg;
            } else {
                toast = controller.getEnvironment().getContext().getString(R.string.text_server_busy);
            }
        }

        ToastUtil.show(toast);

        // The long error code is narrowed to int for the result. The follow status is set to -1,
        // so it never matches a real status.
        FollowUserResult result = new FollowUserResult((int) errorCode, errorMsg, -1);

        // == 异步回调 ==
        // 执行结束后通过回调告知调用方
        Bundle bdl = new Bundle();
        bdl.putBoolean("result", false);
        bdl.putParcelable("key_bundle_relationship_result", result);
        bdl.putLong("targetUcid", ucid);

        if (resultListener != null) {
            resultListener.onResult(bdl);
        }
        // 消息广播
        controller.sendNotification("sns_relationship_follow_user_state_change_error", bdl);
    }
}
