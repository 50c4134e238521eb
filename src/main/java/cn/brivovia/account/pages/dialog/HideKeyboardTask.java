/*
 * Priority task that closes the soft keyboard on the login page, using its sms code field as the
 * view the hide call is made on.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class HideKeyboardTask extends PriorityTask
{
    /**
     * Login page whose sms code field anchors the hide call.
     */
    final AccountSMSCodeLoginDialogPage page;

    HideKeyboardTask(AccountSMSCodeLoginDialogPage captureDialog, String taskName, int taskPriority)
    {
        super(taskName, taskPriority);
        page = captureDialog;
    }

    @Override
    public final void run()
    {
        LoadingDialogs.hideKeyboard(page.smsCodeEdit);
    }
};
