/*
 * Watches the login password field. While a saved password is shown, any edit replaces the whole
 * field with only the newly typed characters. Otherwise each change is copied into passwordText.
 */
package cn.brivovia.account.pages;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class UcidMaskTextWatcher implements TextWatcher {

    final AccountUcidLoginFragment fragment;
    /**
     * Start offset of the change, recorded before the change happens.
     */
    private int textStart = 0;

    UcidMaskTextWatcher(AccountUcidLoginFragment accountUcidLoginFragment) {
        this.fragment = accountUcidLoginFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.textStart = start;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.fragment.passwordEdit;
        if (this.fragment.isSavedPassword) {
            editText.removeTextChangedListener(this);
            try {
                // For example, backspace at the end of a ten-character mask gives start 9 and
                // length 9, so the field is cleared. Typing "a" after the mask gives start 10 and
                // length 11, so the field becomes "a".
                if (this.textStart >= charSequence.length()) {
                    editText.setText("");
                } else {
                    editText.setText(String.valueOf(charSequence.toString().substring(this.textStart, this.textStart + count)));
                    editText.setSelection(count);
                }
            } catch (Exception e) {
            }
            editText.addTextChangedListener(this);
        } else {
            this.fragment.passwordText = charSequence.toString();
        }
        // Any change of at most one character ends the saved state.
        if (count <= 1) {
            this.fragment.isSavedPassword = false;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
