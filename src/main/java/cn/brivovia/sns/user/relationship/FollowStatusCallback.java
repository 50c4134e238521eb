/*
 * Handles the reply to a follow-status query for one user and uses it to correct the local follow
 * cache. States 0 and 2 mean not following, and 1 and 3 mean following. The cache is changed only
 * when it disagrees with the server. Any reply is then reported to the listener with "result" true
 * and broadcast as a follow-state change. An error is wrapped in a FollowUserResult and sent to
 * the listener and the error notification.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.relationship.model.RelationshipModel;

final class FollowStatusCallback implements BaseNetRequest.ObjectCallback {

    final RelationshipController controller;

    final long ucid;

    final IResultListener resultListener;

    FollowStatusCallback(RelationshipController controller, long ucid, IResultListener resultListener) {
        this.controller = controller;
        this.ucid = ucid;
        this.resultListener = resultListener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        FollowUserResult result = (FollowUserResult) parcelable;
        // The result may be null here, in which case the log shows a null status. This line logs
        // at error level even on success.
        StatLogger.logError("查询关注状态：%s", result != null ? result.getFollowStatus() : null);
        // 按查询结果修正本地关注缓存
        if (result != null && result.isSuccess()) {
            // A state outside 0 to 3 matches no case and leaves the cache as it is.
            switch (result.state) {
                case 0:
                case 2:
                    // not following, to make sure it is not in my-following list
                    if (RelationshipModel.getInstance().isFollowing(ucid)) {
                        StatLogger.logWarn("Find user non-followed but inside the cache follow list, auto fixed it (ucid=%d)", ucid);
                        RelationshipModel.getInstance().removeFollow(ucid);
                    }
                    break;

                case 1:
                case 3:
                    // following, to make sure it IS in my-following list
                    if (!RelationshipModel.getInstance().isFollowing(ucid)) {
                        StatLogger.logWarn("Find user followed but NOT inside the cache follow list, auto fixed it (ucid=%d)", ucid);
                        RelationshipModel.getInstance().addFollow(ucid);
                    }
                    break;
            }
        }
        // == 异步回调 ==
        // 执行结束后通过回调告知调用方
        Bundle bdl = new Bundle();
        // "result" is true even when the parcelled result is null or unsuccessful, so listeners
        // must check the result object itself.
        bdl.putBoolean("result", true);
        bdl.putParcelable("key_bundle_relationship_result", result);

        if (resultListener != null) {
            resultListener.onResult(bdl);
        }
        // 消息广播
        controller.sendNotification("sns_relationship_follow_user_state_change", bdl);
    }

    @Override
    public final void onError(long errorCode, int errorState, String errorMsg) {
        StatLogger.logError("查询关注状态失败：" + errorMsg);
        // The long error code is narrowed to int, and the follow status is set to -1.
        FollowUserResult result = new FollowUserResult((int) errorCode, errorMsg, -1);

        // == 异步回调 ==
        // 执行结束后通过回调告知调用方
        Bundle bdl = new Bundle();
        bdl.putBoolean("result", false);
        bdl.putParcelable("key_bundle_relationship_result", result);

        if (resultListener != null) {
            resultListener.onResult(bdl);
        }

        // 消息广播
        controller.sendNotification("sns_relationship_follow_user_state_change_error", bdl);
    }
}
