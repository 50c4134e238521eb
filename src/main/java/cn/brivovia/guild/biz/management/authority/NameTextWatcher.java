/*
 * Keeps the confirm button's enabled state in step with the position name as the user types.
 */
package cn.brivovia.guild.biz.management.authority;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
    final GuildPositionSettingFragment fragment;

    NameTextWatcher(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // In edit mode confirm is on only while the trimmed text differs from the stored
        // positionName. With a saved name of Elder, typing "Elder " trims back to Elder and leaves
        // confirm off.
        if (!fragment.isCreating) {
            if (!TextUtils.isEmpty(fragment.positionName) && !fragment.positionName.equals(s.toString().trim())) {
                fragment.confirmView.setEnabled(true);
            } else {
                fragment.confirmView.setEnabled(false);
            }
        } else {
            // In create mode non-empty text enables confirm and nothing is turned off here.
            if (!TextUtils.isEmpty(s)) {
                fragment.confirmView.setEnabled(true);
            }
        }
        // Checked last, so empty text leaves confirm off whichever branch ran above.
        if (TextUtils.isEmpty(s)) {
            fragment.confirmView.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
