/*
 * Relays confirm-password validation to the password-modify fragment. An error hands the text to
 * the static checkConfirmPassword, and a valid result calls onNewPasswordValid.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.input.TextInputCallback;

final class PasswordModifyConfirmCallback implements TextInputCallback {
    final GuildPasswordModifyFragment fragment;

    PasswordModifyConfirmCallback(GuildPasswordModifyFragment guildPasswordModifyFragment) {
        this.fragment = guildPasswordModifyFragment;
    }

    @Override
    public final void onInputError(CharSequence charSequence) {
        GuildPasswordModifyFragment.checkConfirmPassword(this.fragment, charSequence);
    }

    @Override
    public final void onInputValid() {
        this.fragment.onNewPasswordValid();
    }
}
