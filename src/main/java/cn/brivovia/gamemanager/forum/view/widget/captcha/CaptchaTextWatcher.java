/*
 * Keeps the dialog's confirm button enabled exactly while the captcha field holds at least one
 * character. The check runs in onTextChanged and reads the field itself rather than the s
 * argument. The other two TextWatcher callbacks do nothing.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.text.Editable;
import android.text.TextWatcher;

final class CaptchaTextWatcher implements TextWatcher {

    final CaptchaInput input;

    CaptchaTextWatcher(CaptchaInput input) {
        this.input = input;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (input.verifyEdit.getText().length() > 0) {
            input.confirmButton.setEnabled(true);
        } else {
            input.confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

}
