/*
 * Tracks whether the first name field holds non-blank text, then asks the fragment to refresh its
 * confirm state after every change.
 */
package cn.brivovia.guild.biz.management.settings;

import android.text.Editable;
import android.text.TextWatcher;

final class GuildNameEmptyWatcher implements TextWatcher {
    final ApplyModifyGuildNameFragment fragment;

    GuildNameEmptyWatcher(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Whitespace-only input counts as empty after trim: "   " yields false, while " a " yields
        // true.
        this.fragment.firstInputNotEmpty = charSequence.toString().trim().length() > 0;
        ApplyModifyGuildNameFragment.refreshConfirmState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
