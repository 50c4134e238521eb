/*
 * Key listener for the UCID login form. On the first key-down of delete it wipes a saved password,
 * and on the first key-down of enter it starts login.
 */
package cn.brivovia.account.pages;

import android.view.KeyEvent;
import android.view.View;

final class UcidKeyListener implements View.OnKeyListener {

    final AccountUcidLoginFragment fragment;

    UcidKeyListener(AccountUcidLoginFragment accountUcidLoginFragment) {
        this.fragment = accountUcidLoginFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Action 0 is ACTION_DOWN and keycode 4 is KEYCODE_BACK. The codes 67 and 66 below are DEL
        // and ENTER. Repeats are skipped, so holding a key fires only once.
        if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() != 4) {
            if (keyEvent.getKeyCode() == 67) {
                if (this.fragment.isSavedPassword) {
                    this.fragment.isSavedPassword = false;
                    this.fragment.setPassword("");
                }
            } else if (keyEvent.getKeyCode() == 66) {
                this.fragment.login();
            }
        }
        // Returning false keeps the event flowing to the view.
        return false;
    }
}
