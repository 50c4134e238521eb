/*
 * UI task that runs after a UCID registration fails in a way that needs a captcha. It hides the
 * password block, relabels the register button with the submit string, shows submitContainer and
 * loads a fresh captcha.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class RegisterSubmitTask extends PriorityTask {
    final UcidRegisterCallback callback;
    final CaptchaDecorator captchaDecorator;
    final String captchaKey;

    RegisterSubmitTask(UcidRegisterCallback ucidRegisterCallback, String name, int priority, CaptchaDecorator captchaDecorator, String captchaKey) {
        super(name, priority);
        this.callback = ucidRegisterCallback;
        this.captchaDecorator = captchaDecorator;
        this.captchaKey = captchaKey;
    }

    @Override
    public final void run() {
        this.callback.page.findViewById(R.id.account_ucidregister_password_linearlayout).setVisibility(View.GONE);
        ((Button) this.callback.page.findViewById(R.id.account_ucidregister_register_button)).setText(R.string.submit);
        // submitContainer is the view the CaptchaDecorator was built on in UcidRegisterCallback,
        // so it is made visible before the captcha is refreshed.
        this.callback.page.submitContainer.setVisibility(View.VISIBLE);
        // The key is the client id and the device id joined by an underscore, as built in
        // UcidRegisterCallback.
        this.captchaDecorator.refreshCaptcha(this.captchaKey);
    }
}
