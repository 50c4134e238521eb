/*
 * Text watcher for the UCID field. While the page's replaceOnInput flag is set, it replaces the
 * whole content with the single character at the edit position; otherwise it copies the text into
 * the page's inputText. beforeTextChanged records where the edit starts for onTextChanged to use.
 * The flag is cleared after any change of at most one character.
 */
package cn.brivovia.account.pages.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class UcidInputWatcher implements TextWatcher {
    final AccountUcidLoginDialogPage page;
    /**
     * Start offset of the current edit, set in beforeTextChanged and read in the following
     * onTextChanged.
     */
    private int cursorPosition;

    UcidInputWatcher(AccountUcidLoginDialogPage page) {
        this.page = page;
        this.cursorPosition = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.cursorPosition = start;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText view = this.page.ucidEdit;
        int length = s.length();
        if (this.page.replaceOnInput) {
            // Keep only the newly typed character in place of the previous content
            view.removeTextChangedListener(this);
            try {
                // Example: the field holds abc and x is typed at the end, so start is 3 and the
                // new length is 4; the field becomes x with the cursor after it. Deleting the last
                // character gives start 2 and new length 2, so the field is emptied.
                if (this.cursorPosition >= length) {
                    view.setText("");
                } else {
                    view.setText(String.valueOf(s.charAt(this.cursorPosition)));
                    view.setSelection(1);
                }
            } catch (Exception e) {
            }
            view.addTextChangedListener(this);
        } else {
            this.page.inputText = s.toString();
        }
        // A change of more than one character, such as a paste, leaves the flag set, so the next
        // edit is also replaced.
        if (count <= 1) {
            this.page.replaceOnInput = false;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
