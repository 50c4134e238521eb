/*
 * Priority task that empties the sms code field of the login page. SmsLoginCallback queues it when
 * the server rejects the code.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

final class ClearSmsCodeTask extends PriorityTask
{
    /**
     * Holds the callback only to reach its page.
     */
    final SmsLoginCallback callback;

    ClearSmsCodeTask(SmsLoginCallback captureCallback, String taskName, int taskPriority)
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
