/*
 * Listener for the logout confirmation box: confirming runs SettingsFragment.logout, cancelling
 * does nothing, and the checked flag passed in is ignored either way.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class ConfirmCallback implements MessageBoxDialog.ConfirmListener {
    final SettingsFragment fragment;

    ConfirmCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onConfirm(boolean checked) {
        SettingsFragment.logout(this.fragment);
    }

    @Override
    public final void onCancel(boolean checked) {
    }
}
