/*
 * Priority task that empties the sms code field of the register page. SmsRegisterCallback queues
 * it when the server rejects the sms code.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Clears sms code entered by user.
 *
 */
final class ClearRegisterSmsCodeTask extends PriorityTask
{
    /**
     * Holds the callback only to reach its page.
     */
    final SmsRegisterCallback callback;

    ClearRegisterSmsCodeTask(SmsRegisterCallback captureCallback, String taskName, int taskPriority)
    {
        super(taskName, taskPriority);
        callback = captureCallback;
    }

    @Override
    public final void run()
    {
        callback.page.smsCodeEdit.setText("");
    }
};
