/*
 * Updates the old-password flag from the field's length on each change, then has the fragment
 * recompute whether submitting is allowed.
 */
package cn.brivovia.guild.biz.management.settings;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
    final GuildPasswordModifyFragment fragment;

    PasswordLengthWatcher(GuildPasswordModifyFragment guildPasswordModifyFragment) {
        this.fragment = guildPasswordModifyFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Counts raw characters including spaces, so "12345 " passes. The flag is written before
        // updateSubmitState, so the refresh sees it.
        if (charSequence.length() >= 6) {
            this.fragment.oldPasswordValid = true;
        } else {
            this.fragment.oldPasswordValid = false;
        }
        GuildPasswordModifyFragment.updateSubmitState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
