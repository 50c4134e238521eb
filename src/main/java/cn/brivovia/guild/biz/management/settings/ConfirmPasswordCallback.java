/*
 * Sends the confirm-password field's validation result back to the password-modify fragment. A
 * failure passes the offending text to checkConfirmPassword, and a pass calls onNewPasswordValid.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.input.TextInputCallback;

final class ConfirmPasswordCallback implements TextInputCallback {
    final GuildPasswordModifyFragment fragment;

    ConfirmPasswordCallback(GuildPasswordModifyFragment guildPasswordModifyFragment) {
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
