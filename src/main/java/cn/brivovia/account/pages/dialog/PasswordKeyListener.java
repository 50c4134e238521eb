/*
 * Key listener on the login password field. When the user presses delete on an auto-filled saved
 * password, it wipes the whole field at once instead of one character.
 */
package cn.brivovia.account.pages.dialog;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class PasswordKeyListener implements View.OnKeyListener {
    final AccountUcidLoginDialogPage page;

    PasswordKeyListener(AccountUcidLoginDialogPage accountUcidLoginDialogPage) {
        this.page = accountUcidLoginDialogPage;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i("zl", "mPasswordEditText onkey call");
        // Acts only on the first key-down of the delete key (KeyEvent code 67) while
        // hasSavedPassword is set. Clearing the flag here means later deletes edit the field
        // normally.
        if (event.getAction() == 0 && event.getRepeatCount() == 0 && event.getKeyCode() != 4 && event.getKeyCode() == 67 && this.page.hasSavedPassword) {
            this.page.hasSavedPassword = false;
            this.page.setPassword("");
        }
        // Returning false leaves the key event to the field's default handling.
        return false;
    }
}
