/*
 * Keeps the apply dialog's amount field in step with its text input, then asks the dialog to
 * redraw through refreshAmount after every edit.
 */
package cn.brivovia.guild.biz.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class GuildGiftApplyAmountWatcher implements TextWatcher {

    final GuildGiftApplyInputDialogFragment fragment;

    GuildGiftApplyAmountWatcher(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment) {
        fragment = guildgiftapplyinputdialogfragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String input = fragment.inputView.getText().toString();
        // Cleared input counts as an amount of 0.
        if (TextUtils.isEmpty(input)) {
            fragment.amount = 0;
        } else if (TextUtils.isDigitsOnly(input)) {
            fragment.amount = Integer.parseInt(input);
        }
        fragment.refreshAmount();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
