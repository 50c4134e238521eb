/*
 * Package-private button handler used by BindStarDialog: every button press closes the dialog, and
 * the button with id btn_right then triggers the confirm action.
 */
package cn.brivovia.guild.biz.management.bindstar.dialog;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.guild.biz.management.bindstar.ConfirmCallback;

import jiuyou.lt.R;

final class BindStarDialogListener implements DialogButtonCallback {
    final ConfirmCallback callback;

    BindStarDialogListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        // The dialog is dismissed before onConfirm runs, whichever button was pressed.
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_right:
                callback.onConfirm();
                break;
        }
    }
}
