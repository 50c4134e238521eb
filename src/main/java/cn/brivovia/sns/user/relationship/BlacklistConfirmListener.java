/*
 * Handles the two buttons of the blacklist confirmation dialog. Confirming logs a stat, then sends
 * a blacklist-add request for the bundle's target user, and AddBlacklistCallback handles the
 * reply. Cancelling sends no request: it reports a failed placeholder result straight to the
 * listener.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.sns.user.relationship.model.BlacklistAddTask;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

final class BlacklistConfirmListener implements MessageBoxDialog.ConfirmListener {

    final RelationshipController controller;

    final Bundle bundle;

    final String statA1;

    final String relation;

    final IResultListener resultListener;

    BlacklistConfirmListener(RelationshipController controller, Bundle bundle, String statA1, String relation, IResultListener resultListener) {
        this.controller = controller;
        this.bundle = bundle;
        this.statA1 = statA1;
        this.relation = relation;
        this.resultListener = resultListener;
    }

    @Override
    public final void onConfirm(boolean checked) {
        // "targetUcid" is read when the user confirms, not when the dialog is built.
        // Bundle.getLong gives 0 if the key is absent.
        long targetUcid = bundle.getLong("targetUcid");
        StatAggregator.getInstance().addStatWithExtra("btn_cfmblack", statA1, relation);
        BlacklistAddTask task = new BlacklistAddTask(targetUcid);
        AddBlacklistCallback addBlacklistCallback = new AddBlacklistCallback(this, targetUcid);
        task.requestWithObjectCallback(addBlacklistCallback);
    }

    @Override
    public final void onCancel(boolean checked) {
        // The placeholder result has -1 codes and an empty message, so the listener gets the same
        // bundle keys as after a request, with "result" false.
        BlacklistResult result = new BlacklistResult(-1, "", -1);
        Bundle bdl = new Bundle();
        bdl.putParcelable("key_bundle_relationship_result", result);
        bdl.putBoolean("result", false);
        // With no listener, cancelling has no effect beyond closing the dialog.
        if (resultListener != null) {
            resultListener.onResult(bdl);
        }
    }
}
