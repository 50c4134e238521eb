/*
 * Makes Enter in the register page's password field start registration.
 */
package cn.brivovia.account.pages;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the password field of the register page registers.
 */
final class PasswordKeyListener implements View.OnKeyListener {
    final AccountUcidRegisterFragment fragment;

    PasswordKeyListener(AccountUcidRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the first key-down of Enter, so a held key or the key-up does not register
        // twice; every other key falls through unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.register();
            return true;
        }
        return false;
    }
}
