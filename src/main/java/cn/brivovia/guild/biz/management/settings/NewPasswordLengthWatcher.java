/*
 * Keeps the new-password flag in step with the field. Six or more characters set it and fewer
 * clear it; every keystroke then refreshes the submit state.
 */
package cn.brivovia.guild.biz.management.settings;

import android.text.Editable;
import android.text.TextWatcher;

final class NewPasswordLengthWatcher implements TextWatcher {
    final GuildPasswordModifyFragment fragment;

    NewPasswordLengthWatcher(GuildPasswordModifyFragment guildPasswordModifyFragment) {
        this.fragment = guildPasswordModifyFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Typing the sixth character sets the flag to true, and deleting back to five sets it to
        // false. The length is not trimmed.
        if (charSequence.length() >= 6) {
            this.fragment.newPasswordValid = true;
        } else {
            this.fragment.newPasswordValid = false;
        }
        GuildPasswordModifyFragment.updateSubmitState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
