package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

/**
 * Wraps each dialog button press so the popup item callback can later tell which button was
 * pressed.
 */
final class ChangeSignDialogListener implements DialogButtonCallback {
    final ChangeSignFragment fragment;

    ChangeSignDialogListener(ChangeSignFragment paramChangeSignFragment) {
        this.fragment = paramChangeSignFragment;
    }

    @Override
    public final void onButtonClick(ContentDialog contentDialog, View paramView) {
        // The clicked view is captured here because onDismissed has no other way to learn the
        // button.
        contentDialog.dismiss(new ChangeSignDialogClickListener(this, paramView));
    }
}
