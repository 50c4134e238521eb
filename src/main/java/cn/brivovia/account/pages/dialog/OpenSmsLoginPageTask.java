/*
 * Priority task that navigates to the sms code login page and hands it the given FragmentArgs.
 * SmsLoginCodeSendCallback queues it after a code is sent successfully.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;

/**
 * Opens the sms code login page.
 */
final class OpenSmsLoginPageTask extends PriorityTask
{
    final SmsLoginCodeSendCallback callback;
    final FragmentArgs args;

    OpenSmsLoginPageTask(SmsLoginCodeSendCallback captureCallback, String taskName, int taskPriority, final FragmentArgs newArgs)
    {
        super(taskName, taskPriority);
        callback = captureCallback;
        args = newArgs;
    }

    @Override
    public final void run()
    {
        // The args travel in a Bundle under the key "args", so the page that opens must read that
        // same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("args", args);
        Framework.getInstance().getNavigator().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
    }
};
