/*
 * Confirm dialog listener for removing the spokesman at a stored position. Confirm removes that
 * entry and sets the confirm control's enabled state to whether multi-select mode is on. Cancel
 * resets selectedIndex to -1.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class SpokeConfirmListener implements MessageBoxDialog.ConfirmListener {
    final SpokeSettingFragment fragment;
    final int position;

    SpokeConfirmListener(SpokeSettingFragment fragment, int i) {
        this.fragment = fragment;
        position = i;
    }

    @Override
    public final void onConfirm(boolean z) {
        SpokeSettingFragment.removeSpoke(fragment, position);
        SpokeSettingFragment.setConfirmEnabled(fragment, fragment.isMultiSelectMode());
    }

    @Override
    public final void onCancel(boolean z) {
        fragment.selectedIndex = -1;
    }
}
