/*
 * A java.util.TimerTask whose run, on the Timer's thread, passes each tick to the login fragment's
 * static onTimerTick.
 */
package cn.brivovia.account.pages;

import java.util.TimerTask;

final class SmsLoginCountdownTimer extends TimerTask {
    final AccountSMSCodeLoginFragment fragment;

    SmsLoginCountdownTimer(AccountSMSCodeLoginFragment accountSMSCodeLoginFragment) {
        this.fragment = accountSMSCodeLoginFragment;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginFragment.onTimerTick(this.fragment);
    }
}
