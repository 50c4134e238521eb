/*
 * Priority task that navigates to the sms code send page with the given FragmentArgs.
 * SmsLoginCodeSendCallback queues it when sending a code requires a captcha.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;

final class OpenSmsSendPageTask extends PriorityTask
{
    final SmsLoginCodeSendCallback callback;
    final FragmentArgs args;

    OpenSmsSendPageTask(SmsLoginCodeSendCallback captureCallback, String taskName, int taskPriority, final FragmentArgs newArgs)
    {
        super(taskName, taskPriority);
        callback = captureCallback;
        args = newArgs;
    }

    @Override
    public final void run()
    {
        Bundle bundle = new Bundle();
        // The args are stored under the key "args", the same key OpenSmsLoginPageTask uses for its
        // page.
        bundle.putParcelable("args", args);
        Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
    }
};
