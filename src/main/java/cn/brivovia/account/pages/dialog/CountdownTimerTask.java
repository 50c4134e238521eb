package cn.brivovia.account.pages.dialog;

import java.util.TimerTask;

/**
 * Timer task that hands each tick over to the page.
 *
 */
final class CountdownTimerTask extends TimerTask
{
    final AccountSMSCodeLoginDialogPage page;

    CountdownTimerTask(AccountSMSCodeLoginDialogPage captureDialog)
    {
        super();
        page = captureDialog;
    }

    /**
     * Runs on the Timer's own thread, so each tick is handed to the page instead of touching views
     * here.
     */
    @Override
    public final void run()
    {
        AccountSMSCodeLoginDialogPage.onTimerTick(page);
    }
};
