/*
 * UI task for the captcha branch of a failed SMS send. It hides the login info and password
 * sections, relabels the submit button, shows the captcha layout and then asks the decorator for a
 * new captcha bound to the owner's phone number.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class SmsCodeSendSuccessTask extends PriorityTask {
    final SmsCodeSendCallback owner;
    final CaptchaDecorator request;

    SmsCodeSendSuccessTask(SmsCodeSendCallback owner, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.owner = owner;
        this.request = captchaDecorator;
    }

    @Override
    public final void run() {
        // Views are looked up by id on each run, so these ids must exist in the page's layout;
        // otherwise findViewById returns null and the call throws.
        this.owner.page.findViewById(R.id.account_login_info).setVisibility(View.GONE);
        this.owner.page.findViewById(R.id.account_password_layout).setVisibility(View.GONE);
        ((Button) this.owner.page.findViewById(R.id.account_smscode_submit_button)).setText(R.string.submit);
        this.owner.page.captchaLayout.setVisibility(View.VISIBLE);
        this.request.refreshCaptcha(this.owner.phoneNumber);
    }
}
