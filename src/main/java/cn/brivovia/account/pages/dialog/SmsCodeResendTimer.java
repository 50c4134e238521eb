/*
 * Timer task that forwards each tick to the registration page's postCountdownTick; java.util.Timer
 * runs it on its own thread, not the UI thread.
 */
package cn.brivovia.account.pages.dialog;

import java.util.TimerTask;

final class SmsCodeResendTimer extends TimerTask {
    final AccountSMSCodeRegisterDialogPage page;

    SmsCodeResendTimer(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.postCountdownTick();
    }
}
