/*
 * Timer task that, on the timer's thread, calls the SMS-code page's updateTimer on each tick.
 */
package cn.brivovia.account.pages.bind;

import java.util.TimerTask;

final class ResendTimerTask extends TimerTask {
    final PhoneBindSMSCodeDialogFragment fragment;

    ResendTimerTask(PhoneBindSMSCodeDialogFragment phoneBindSMSCodeDialogFragment) {
        this.fragment = phoneBindSMSCodeDialogFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.fragment.updateTimer();
    }
}
