/*
 * Key listener for the phone registration page that calls submit when Enter is first pressed down
 * and lets every other key event pass through.
 */
package cn.brivovia.account.pages.dialog;

import android.view.KeyEvent;
import android.view.View;

final class PhoneRegisterKeyListener implements View.OnKeyListener {
    final AccountPhoneRegisterDialogPage page;

    PhoneRegisterKeyListener(AccountPhoneRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only action 0 (key down), with repeat count 0 and key code 66 (Enter), submits, so a
        // held key or its release cannot submit again.
        if (event.getAction() != 0 || event.getRepeatCount() != 0 || event.getKeyCode() != 66) {
            return false;
        }
        this.page.submit();
        return true;
    }
}
