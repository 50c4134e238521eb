/*
 * Posted after an SMS code is sent successfully. It dismisses the loading dialog and opens the
 * SMS-code page for the trimmed phone number with isNeedShowCaptha false, since no captcha was
 * required.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class SmsSendSuccessRunnable extends PriorityTask {
    final SmsSendCallback callback;

    SmsSendSuccessRunnable(SmsSendCallback smsSendCallback, String name, int priority) {
        super(name, priority);
        this.callback = smsSendCallback;
    }

    @Override
    public final void run() {
        LoadingDialogs.dismiss(this.callback.dialog);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", this.callback.fragment.phoneEdit.getText().toString().trim());
        bundle.putBoolean("isNeedShowCaptha", false);
        Bundle pageBundle = new Bundle();
        pageBundle.putBundle("args", bundle);
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().startFragment(PhoneBindSMSCodeDialogFragment.class.getName(), pageBundle);
    }
}
