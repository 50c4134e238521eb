/*
 * Watches key presses on a MessageBoxDialog. For the back key it reports a false result holding
 * FollowUserResult(-1, "", -1) to the optional listener. It always returns false, leaving the
 * event unconsumed.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class FollowKeyDownListener implements MessageBoxDialog.KeyDownListener {
    final RelationshipController controller;
    final IResultListener listener;

    FollowKeyDownListener(RelationshipController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Other keys produce no callback.
        if (keyCode == 4) {
            FollowUserResult result = new FollowUserResult(-1, "", -1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bundle_relationship_result", result);
            bundle.putBoolean("result", false);
            if (this.listener != null) {
                this.listener.onResult(bundle);
            }
        }
        return false;
    }
}
