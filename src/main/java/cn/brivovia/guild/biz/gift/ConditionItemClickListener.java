/*
 * Applies a choice from the condition popup list to GuildGiftSetConditionFragment: it sets the
 * type and label, runs onPopupMenuClosed, restores the value stashed by PopupMenuClickListener and
 * refreshes the confirm button.
 */
package cn.brivovia.guild.biz.gift;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class ConditionItemClickListener
        implements AdapterView.OnItemClickListener {

    final GuildGiftSetConditionFragment fragment;

    ConditionItemClickListener(GuildGiftSetConditionFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The type lookup uses the position plus one, while the label list below uses the raw
        // position.
        fragment.conditionType = fragment.getConditionType(i + 1);
        fragment.conditionText.setText((CharSequence) fragment.conditionNames.get(i));
        fragment.refreshConditionViews();
        fragment.onPopupMenuClosed();
        fragment.conditionEdit.setText(fragment.savedConditionValue);
        if (!TextUtils.isEmpty(fragment.savedConditionValue)) {
            fragment.conditionEdit.setSelection(fragment.savedConditionValue.length());
        }
        fragment.conditionValue = fragment.savedConditionValue;
        // Type 2 clears the field, though conditionValue keeps the restored value.
        if (fragment.conditionType == 2) {
            fragment.conditionEdit.setText("");
        }
        fragment.updateConfirmButton();
    }
}
