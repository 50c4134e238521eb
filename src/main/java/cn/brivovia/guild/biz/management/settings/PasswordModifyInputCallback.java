/*
 * Relays old-password validation to the password-modify fragment. A failure passes the text to the
 * static checkOldPassword, and a pass calls onOldPasswordValid.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.input.TextInputCallback;

final class PasswordModifyInputCallback implements TextInputCallback {
    final GuildPasswordModifyFragment fragment;

    PasswordModifyInputCallback(GuildPasswordModifyFragment guildPasswordModifyFragment) {
        this.fragment = guildPasswordModifyFragment;
    }

    @Override
    public final void onInputError(CharSequence charSequence) {
        GuildPasswordModifyFragment.checkOldPassword(this.fragment, charSequence);
    }

    @Override
    public final void onInputValid() {
        this.fragment.onOldPasswordValid();
    }
}
