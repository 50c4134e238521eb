package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class ConfirmExitListener implements MessageBoxDialog.ConfirmListener {
    final ModuleEditFragment fragment;

    ConfirmExitListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean isCheckBoxChecked) {
        // The user gives the draft up: the prompt is turned off so that this back press leaves.
        // Cancelling does nothing.
        fragment.showExitPrompt = false;
        fragment.onBackPressed();
    }

    @Override
    public final void onCancel(boolean isCheckBoxChecked) {
    }
}
