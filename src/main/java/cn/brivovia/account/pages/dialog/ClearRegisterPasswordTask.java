package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Clears password entered by user.
 *
 */
final class ClearRegisterPasswordTask extends PriorityTask
{
    final SmsRegisterCallback callback;

    ClearRegisterPasswordTask(SmsRegisterCallback captureCallback, String taskName, int taskPriority)
    {
        super(taskName, taskPriority);
        callback = captureCallback;
    }

    /**
     * Queued only when the captcha view was showing at a 137 result, alongside switching the page
     * back.
     */
    @Override
    public final void run()
    {
        callback.page.passwordEdit.setText("");
    }
};
