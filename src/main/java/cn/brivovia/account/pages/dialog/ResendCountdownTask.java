/*
 * Priority task for one tick of the login page's resend countdown. It writes the remaining seconds
 * into the code view and counts down, or ends the countdown when no seconds are left.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Updates the resend countdown text, stopping the countdown once it reaches zero.
 *
 */
final class ResendCountdownTask extends PriorityTask
{
    final AccountSMSCodeLoginDialogPage page;

    ResendCountdownTask(AccountSMSCodeLoginDialogPage captureDialog, String taskName, int taskPriority)
    {
        super(taskName, taskPriority);
        page = captureDialog;
    }

    @Override
    public final void run()
    {
        // Starting from 3, successive runs show 3, 2 and 1. The fourth run sees 0 and calls
        // stopCountdown.
        if (page.countdownSeconds <= 0)
        {
            page.stopCountdown();
        }
        else
        {
            page.codeView.setText(String.format("重新发送(%d)", page.countdownSeconds));
            page.countdownSeconds--;
        }
    }
};
