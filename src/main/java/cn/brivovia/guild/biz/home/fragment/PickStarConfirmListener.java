/*
 * Confirm dialog listener for the star picker: confirm sets a null result and pops the current
 * fragment, and cancel does nothing.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class PickStarConfirmListener implements MessageBoxDialog.ConfirmListener {
    final PickStarListFragment fragment;

    PickStarConfirmListener(PickStarListFragment fragment) {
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
