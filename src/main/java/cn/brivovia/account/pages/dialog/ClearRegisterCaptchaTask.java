/*
 * Priority task that empties the captcha field of the register page. SmsRegisterCallback queues it
 * after a failed registration when the captcha view is shown.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Clears the captcha entered by the user.
 *
 */
final class ClearRegisterCaptchaTask extends PriorityTask
{
    /**
     * Holds the callback only to reach its page.
     */
    final SmsRegisterCallback callback;

    ClearRegisterCaptchaTask(SmsRegisterCallback captureCallback, String taskName, int taskPriority)
    {
        super(taskName, taskPriority);
        callback = captureCallback;
    }

    @Override
    public final void run()
    {
        callback.page.captchaEdit.setText("");
    }
};
