/*
 * Posted task that reacts to a captcha error while an SMS code is being sent. It refreshes the
 * captcha image and shows the captcha area, warning only if that area was already visible. It then
 * dismisses the loading dialog and opens the SMS-code page for the trimmed phone number with the
 * captcha flag set.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class CaptchaErrorRunnable extends PriorityTask {
    final SmsSendCallback callback;
    final PhoneBindCaptchaDecorator captchaDecorator;

    CaptchaErrorRunnable(SmsSendCallback smsSendCallback, String name, int priority, PhoneBindCaptchaDecorator phoneBindCaptchaDecorator) {
        super(name, priority);
        this.callback = smsSendCallback;
        this.captchaDecorator = phoneBindCaptchaDecorator;
    }

    @Override
    public final void run() {
        this.captchaDecorator.refreshCaptcha();
        // Checked before the layout is made visible, so the first failure shows the captcha
        // without a toast and later failures add the error toast.
        if (this.callback.fragment.captchaLayout.isShown()) {
            AccountUtils.showToast(BrivoViaClientApplication.getInstance().getString(R.string.input_graphical_verification_code_error), ToastType.SIGH);
        }
        this.callback.fragment.captchaLayout.setVisibility(View.VISIBLE);
        LoadingDialogs.dismiss(this.callback.dialog);
        Bundle bundle = new Bundle();
        // The phone number is trimmed so surrounding spaces are not passed to the next page.
        bundle.putString("phoneNumber", this.callback.fragment.phoneEdit.getText().toString().trim());
        bundle.putBoolean("isNeedShowCaptha", true);
        Bundle pageBundle = new Bundle();
        pageBundle.putBundle("args", bundle);
        // The page arguments are nested under the "args" key of the outer bundle.
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().startFragment(PhoneBindSMSCodeDialogFragment.class.getName(), pageBundle);
    }
}
