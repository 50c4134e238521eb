package cn.brivovia.account.pages;

import java.util.TimerTask;

/**
 * A java.util.TimerTask that, on its Timer's thread, forwards every tick to the registration
 * fragment's static onTimerTick.
 */
final class SmsRegisterCountdownTimer extends TimerTask {
    final AccountSMSCodeRegisterFragment fragment;

    SmsRegisterCountdownTimer(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment) {
        this.fragment = accountSMSCodeRegisterFragment;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterFragment.onTimerTick(this.fragment);
    }
}
