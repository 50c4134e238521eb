/*
 * Sets the confirm-password flag from the field's length on every text change, then asks the
 * fragment to recompute whether submit is allowed.
 */
package cn.brivovia.guild.biz.management.settings;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfirmPasswordLengthWatcher implements TextWatcher {
    final GuildPasswordModifyFragment fragment;

    ConfirmPasswordLengthWatcher(GuildPasswordModifyFragment guildPasswordModifyFragment) {
        this.fragment = guildPasswordModifyFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Counts raw characters, spaces included, so "12345 " passes. Deleting back to five
        // characters sets the flag to false again.
        if (charSequence.length() >= 6) {
            this.fragment.confirmPasswordValid = true;
        } else {
            this.fragment.confirmPasswordValid = false;
        }
        GuildPasswordModifyFragment.updateSubmitState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
