/*
 * Watches the condition field on the gift condition screen after each edit. It flags whether the
 * text is an all-digit zero, and unless the condition type is 2 it copies the raw text into
 * conditionValue.
 */
package cn.brivovia.guild.biz.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigInteger;

final class GuildGiftSetConditionTextWatcher implements TextWatcher {

    final GuildGiftSetConditionFragment conditionFragment;

    GuildGiftSetConditionTextWatcher(GuildGiftSetConditionFragment guildgiftsetconditionfragment) {
        conditionFragment = guildgiftsetconditionfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String inputText = conditionFragment.conditionEdit.getText().toString();
        // BigInteger parses digits of any length without overflow. For example, 0 and 0000 set
        // zero input to true, while 10 and empty text set it to false.
        if (!TextUtils.isEmpty(inputText) && TextUtils.isDigitsOnly(inputText) && new BigInteger(inputText).signum() == 0) {
            conditionFragment.setZeroInput(true);
        } else {
            conditionFragment.setZeroInput(false);
        }
        // With condition type 2 (handed out by managers) the typed value is not kept.
        if (conditionFragment.conditionType != 2) {
            conditionFragment.conditionValue = inputText;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }
}
