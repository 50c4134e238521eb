/*
 * Re-checks the nickname and refreshes the save button on every edit of the watched field; the
 * before and after hooks do nothing.
 */
package cn.brivovia.sns.user.info;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听到变化了更新按钮状态
 */
final class FillTextWatcher implements TextWatcher {
    final UserProfileFillFragment fragment;

    FillTextWatcher(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validity is recomputed before the button refresh, once per change, including deletions.
        UserProfileFillFragment.updateNickNameValid(fragment);
        fragment.updateSaveButton();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
};
