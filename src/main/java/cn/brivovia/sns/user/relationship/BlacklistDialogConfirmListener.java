/*
 * Handles the dialog shown when a follow fails with the blacklist error. Confirming records a stat
 * under stateKey and resends the follow with the original callback's controller, bundle and
 * listener, passing true. Cancelling does nothing.
 */
package cn.brivovia.sns.user.relationship;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * 拉黑提示框点击回调
 *
 */
final class BlacklistDialogConfirmListener implements MessageBoxDialog.ConfirmListener {
    final FollowUserCallback followCallback;
    /**
     * Taken from param_stat_a1 in the original request bundle, so it may be null.
     */
    final String stateKey;

    BlacklistDialogConfirmListener(FollowUserCallback followUserCallback, String stateKey) {
        this.followCallback = followUserCallback;
        this.stateKey = stateKey;
    }

    @Override
    public final void onConfirm(boolean isCustomOperation) {
        StatAggregator.getInstance().addStat("btn_cancelblack", this.stateKey);
        RelationshipController.requestFollowUser(this.followCallback.controller, this.followCallback.bundle, this.followCallback.listener, true);
    }

    @Override
    public final void onCancel(boolean isCustomOperation) {
    }
}
