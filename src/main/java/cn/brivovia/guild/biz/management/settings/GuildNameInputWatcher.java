/*
 * Tracks whether the second name field holds non-blank text, refreshing the fragment's confirm
 * state after each change.
 */
package cn.brivovia.guild.biz.management.settings;

import android.text.Editable;
import android.text.TextWatcher;

final class GuildNameInputWatcher implements TextWatcher {
    final ApplyModifyGuildNameFragment fragment;

    GuildNameInputWatcher(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The flag is set before refreshConfirmState runs, so the refresh reads the latest value.
        // A lone space trims to length zero and clears the flag.
        this.fragment.secondInputNotEmpty = charSequence.toString().trim().length() > 0;
        ApplyModifyGuildNameFragment.refreshConfirmState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
