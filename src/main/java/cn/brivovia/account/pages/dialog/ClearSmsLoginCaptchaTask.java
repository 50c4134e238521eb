package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Empties the captcha field. It is queued only when the captcha view was showing at a 137 result.
 */
final class ClearSmsLoginCaptchaTask extends PriorityTask
{
    final SmsLoginCallback callback;

    ClearSmsLoginCaptchaTask(SmsLoginCallback captureCallback, String taskName, int taskPriority)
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
