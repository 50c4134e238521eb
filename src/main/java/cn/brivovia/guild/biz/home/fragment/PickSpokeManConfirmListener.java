/*
 * Confirm dialog listener for the spokesman picker: confirming sets a null result bundle and pops
 * the fragment, so the page closes with nothing picked, while cancelling leaves the page as it is.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class PickSpokeManConfirmListener implements MessageBoxDialog.ConfirmListener {
    final PickSpokeManListFragment fragment;

    PickSpokeManConfirmListener(PickSpokeManListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean z) {
        fragment.setResultBundle(null);
        fragment.popCurrentFragment();
    }

    @Override
    public final void onCancel(boolean z) {
    }
}
