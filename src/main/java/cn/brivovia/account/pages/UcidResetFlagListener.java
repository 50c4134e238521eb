/*
 * Dialog listener that clears the login fragment's saved-password flag on confirm and on cancel
 * alike. It leaves the text in the password field as it is.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.common.DialogEventListener;

final class UcidResetFlagListener implements DialogEventListener {

    final AccountUcidLoginFragment fragment;

    UcidResetFlagListener(AccountUcidLoginFragment accountUcidLoginFragment) {
        this.fragment = accountUcidLoginFragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.isSavedPassword = false;
    }

    @Override
    public final void onConfirm() {
        this.fragment.isSavedPassword = false;
    }
}
