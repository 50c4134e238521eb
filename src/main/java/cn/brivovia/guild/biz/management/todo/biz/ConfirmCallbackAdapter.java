/*
 * Bridges the dialog's action callback to an approval callback, forwarding confirm only when a
 * callback was given.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class ConfirmCallbackAdapter implements ActionCallbackHelper.ActionCallback {

    final ApproveCallback callback;

    ConfirmCallbackAdapter(ApproveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onConfirm() {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
