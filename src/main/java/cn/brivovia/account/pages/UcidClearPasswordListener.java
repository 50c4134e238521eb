/*
 * Dialog listener that empties the login password field on confirm and on cancel alike. It leaves
 * the saved-password flag untouched.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.common.DialogEventListener;

final class UcidClearPasswordListener implements DialogEventListener {

    final AccountUcidLoginFragment fragment;

    UcidClearPasswordListener(AccountUcidLoginFragment accountUcidLoginFragment) {
        this.fragment = accountUcidLoginFragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.passwordEdit.setText("");
    }

    @Override
    public final void onConfirm() {
        this.fragment.passwordEdit.setText("");
    }
}
