/*
 * Watches the text of the test settings input and enables the fragment's positiveButton only while
 * the text, once trimmed, is not empty, so blank or whitespace-only input cannot be confirmed.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The test settings dialog: its OK button is enabled once something is typed.
 */
final class TestInputWatcher implements TextWatcher {
    final SettingsFragment fragment;

    TestInputWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While the fragment has no positiveButton, typing changes nothing.
        if (fragment.positiveButton != null) {
            fragment.positiveButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
