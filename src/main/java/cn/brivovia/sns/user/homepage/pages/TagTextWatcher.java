/*
 * Tidies the tag input after every edit. A trailing space is trimmed off, text wider than
 * AddTagFragment.maxLength is cut down, and the confirm button is enabled only while the field
 * holds text.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import cn.brivovia.library.util.AppUtils;

final class TagTextWatcher implements TextWatcher {
    final AddTagFragment tagFragment;

    TagTextWatcher(AddTagFragment fragment) {
        this.tagFragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Editable inputEdit;
        String editContent = s.toString();
        // Only a trailing space starts the trim, and trim also drops leading spaces, so "  ab "
        // becomes "ab". The setText call makes this watcher run again on the new text.
        if (editContent.endsWith(" ")) {
            editContent = editContent.trim();
            this.tagFragment.tagEditText.setText(editContent);
            inputEdit = this.tagFragment.tagEditText.getText();
            if (inputEdit.length() > 0) {
                // The cursor is put back at the end of the rewritten text.
                Selection.setSelection(inputEdit, inputEdit.length());
            }
        }
        // The width is measured on the already trimmed text, so one edit can be both trimmed and
        // truncated in a single pass.
        if (AppUtils.getDisplayWidth(editContent) > AddTagFragment.maxLength) {
            editContent = AddTagFragment.truncateByWidth(editContent);
            this.tagFragment.tagEditText.setText(editContent);
            inputEdit = this.tagFragment.tagEditText.getText();
            if (inputEdit.length() > 0) {
                Selection.setSelection(inputEdit, inputEdit.length());
            }
        }
        if (this.tagFragment.tagEditText.getText().length() == 0) {
            this.tagFragment.confirmButton.setEnabled(false);
        } else {
            this.tagFragment.confirmButton.setEnabled(true);
        }
    }
}
