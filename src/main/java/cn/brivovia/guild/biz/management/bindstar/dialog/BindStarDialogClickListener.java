/*
 * Dialog button handler that dismisses the ContentDialog on any button and calls the
 * ConfirmCallback only for the view with id btn_right. It behaves like BindStarDialogListener but
 * is public.
 */
package cn.brivovia.guild.biz.management.bindstar.dialog;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.guild.biz.management.bindstar.ConfirmCallback;

import jiuyou.lt.R;

public final class BindStarDialogClickListener implements DialogButtonCallback {
    final ConfirmCallback callback;

    public BindStarDialogClickListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        dialog.dismiss();
        switch (view.getId()) {
            // Any other id, such as the left button, only closes the dialog.
            case R.id.btn_right:
                callback.onConfirm();
                break;
        }
    }
}
