package cn.brivovia.account.pages.dialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter-key listener for the UCID login page. While the captcha view is shown, Enter only drops a
 * saved password and is not consumed. Otherwise the first Enter key-down calls submitLogin and
 * consumes the event.
 */
final class UcidLoginKeyListener implements View.OnKeyListener {
    final AccountUcidLoginDialogPage page;

    UcidLoginKeyListener(AccountUcidLoginDialogPage accountUcidLoginDialogPage) {
        this.page = accountUcidLoginDialogPage;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean pressed = false;
        // Only the first key-down (action 0, repeat count 0) counts, so holding Enter or releasing
        // it never submits a second time.
        if (event.getAction() == 0 && event.getRepeatCount() == 0) {
            if (event.getKeyCode() == 66 && this.page.captchaView.isShown()) {
                if (this.page.hasSavedPassword) {
                    this.page.hasSavedPassword = false;
                    this.page.setPassword("");
                }
            } else if (event.getKeyCode() == 66) {
                pressed = true;
                this.page.submitLogin();
            }
        }
        return pressed;
    }
}
