package cn.brivovia.account.pages.bind;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class SmsCodeErrorRunnable extends PriorityTask {
    final SmsBindCallback callback;
    final PhoneBindCaptchaDecorator captchaDecorator;

    SmsCodeErrorRunnable(SmsBindCallback smsBindCallback, String name, int priority, PhoneBindCaptchaDecorator phoneBindCaptchaDecorator) {
        super(name, priority);
        this.callback = smsBindCallback;
        this.captchaDecorator = phoneBindCaptchaDecorator;
    }

    @Override
    public final void run() {
        this.captchaDecorator.refreshCaptcha();
        // With the captcha visible, the code typed was wrong. Otherwise the user is asked to enter
        // the code. The layout's visibility is not changed here.
        if (this.callback.fragment.captchaLayout.isShown()) {
            AccountUtils.showToast(this.callback.fragment.mApp.getString(R.string.input_graphical_verification_code_error), ToastType.SIGH);
        } else {
            AccountUtils.showToast(this.callback.fragment.mApp.getString(R.string.enter_verivy_code), ToastType.SIGH);
        }
    }
}
