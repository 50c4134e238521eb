/*
 * Runs once the change-sign dialog has closed. It pops the sign-editing fragment only when the
 * tapped button was btn_right, and any other button just leaves the dialog closed.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class ChangeSignDialogClickListener implements ContentDialog.PopupItemCallback {
    final ChangeSignDialogListener listener;
    final View view;

    ChangeSignDialogClickListener(ChangeSignDialogListener paramChangeSignDialogListener, View paramView) {
        this.listener = paramChangeSignDialogListener;
        this.view = paramView;
    }

    @Override
    public final void onDismissed() {
        switch (this.view.getId()) {
            default:
                return;
            case R.id.btn_right:
        }
        this.listener.fragment.popCurrentFragment();
    }
}
