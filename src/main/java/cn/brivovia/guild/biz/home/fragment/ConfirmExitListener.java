package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class ConfirmExitListener implements MessageBoxDialog.ConfirmListener {
    final ModuleEditFragment fragment;

    ConfirmExitListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean z) {
        // The draft is saved before leaving, so typed content survives the exit. Cancelling does
        // nothing.
        ModuleEditFragment.saveDraft(fragment);
        fragment.onBackPressed();
    }

    @Override
    public final void onCancel(boolean z) {
    }
}
