/*
 * Shows or clears the fragment's input error as the name input is validated. Every failure shows
 * the same fixed string resource, whatever the text, and success clears the error.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.input.TextInputCallback;

import jiuyou.lt.R;

final class ModifyGuildNameCallback implements TextInputCallback {
    final ApplyModifyGuildNameFragment fragment;

    ModifyGuildNameCallback(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void onInputError(CharSequence charSequence) {
        this.fragment.showInputError(this.fragment.mApp.getString(R.string.password_len_0));
    }

    @Override
    public final void onInputValid() {
        this.fragment.clearInputError();
    }
}
