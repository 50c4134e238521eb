package cn.brivovia.account.pages.dialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter-key listener for the phone registration page. On the first key-down of Enter (KeyEvent
 * code 66) it calls submitRegister and consumes the event. Every other key or action falls through
 * to default handling.
 */
final class PhoneRegisterEnterKeyListener implements View.OnKeyListener {
    final AccountPhoneRegisterDialogPage page;

    PhoneRegisterEnterKeyListener(AccountPhoneRegisterDialogPage accountPhoneRegisterDialogPage) {
        this.page = accountPhoneRegisterDialogPage;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != 0 || event.getRepeatCount() != 0 || event.getKeyCode() != 66) {
            return false;
        }
        this.page.submitRegister();
        return true;
    }
}
