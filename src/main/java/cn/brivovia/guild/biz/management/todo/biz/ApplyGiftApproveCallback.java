/*
 * Adapts a generic result callback onto the controller's approval handlers, so that a finished
 * approval request reports to the result listener carried by the ApproveResultListener that
 * created it.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;

final class ApplyGiftApproveCallback implements ResultCallback {

    private final ApproveResultListener listener;

    ApplyGiftApproveCallback(ApproveResultListener approveResultListener) {
        listener = approveResultListener;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to Bundle, so any non-null result must be a Bundle.
        GuildApproveController.handleApproveSuccess((Bundle) result, listener.resultListener);
    }

    @Override
    public final void onFailure(int stateCode, String msg) {
        GuildApproveController.handleApproveFailure(stateCode, msg, listener.resultListener);
    }
}
