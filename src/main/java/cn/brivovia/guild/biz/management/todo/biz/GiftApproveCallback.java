/*
 * Handles the gift approval response. It first posts a success or failure notification through the
 * controller's environment. It then hands the result to the controller's shared success or failure
 * handling for the original result listener.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApprovalRequest;

final class GiftApproveCallback implements ResultCallback {

    private final ApproveResultListener listener;

    GiftApproveCallback(ApproveResultListener approveResultListener) {
        listener = approveResultListener;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle bundle = (Bundle) result;
        listener.controller.getEnvironment().sendNotification(Notification2.create("guild_gift_approve_gift_success", null));
        // The class loader is set before the success handler reads the bundle, so that parcelled
        // model objects inside it can be rebuilt with the model package's loader.
        bundle.setClassLoader(JoinGuildApprovalRequest.class.getClassLoader());
        GuildApproveController.handleApproveSuccess(bundle, listener.resultListener);
    }

    @Override
    public final void onFailure(int stateCode, String msg) {
        listener.controller.getEnvironment().sendNotification(Notification2.create("guild_gift_apply_gift_fail", null));
        GuildApproveController.handleApproveFailure(stateCode, msg, listener.resultListener);
    }
}
