/*
 * Priority task that closes the soft keyboard on the register page, using its sms code field as
 * the view the hide call is made on.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class HideRegisterKeyboardTask extends PriorityTask
{
    /**
     * Register page whose sms code field anchors the hide call.
     */
    final AccountSMSCodeRegisterDialogPage page;

    HideRegisterKeyboardTask(AccountSMSCodeRegisterDialogPage captureDialog, String taskName, int taskPriority)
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
