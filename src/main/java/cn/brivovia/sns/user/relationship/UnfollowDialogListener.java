/*
 * Handles a MessageBoxDialog. Confirming runs RelationshipController.cancelFollowUser with the
 * stored bundle and listener. Cancelling reports a false result holding FollowUserResult(-1, "",
 * -1) to the optional listener.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class UnfollowDialogListener implements MessageBoxDialog.ConfirmListener {
    final RelationshipController controller;
    final Bundle bundle;
    final IResultListener listener;

    UnfollowDialogListener(RelationshipController controller, Bundle bundle, IResultListener listener) {
        this.controller = controller;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public final void onConfirm(boolean isCustomOperation) {
        // cancelFollowUser is static, so the controller is passed explicitly.
        RelationshipController.cancelFollowUser(this.controller, this.bundle, this.listener);
    }

    @Override
    public final void onCancel(boolean isCustomOperation) {
        // Cancel sends no notification, so only the listener hears about the dismissal.
        FollowUserResult result = new FollowUserResult(-1, "", -1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bundle_relationship_result", result);
        bundle.putBoolean("result", false);
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
    }
}
