/*
 * UI task posted after a wrong-code response. It reveals the captcha layout of the owning
 * SmsCodeCallback, refreshes the captcha image and records the stat where=8.
 */
package cn.brivovia.account.phonebind;

import android.view.View;

import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.account.pages.bind.BindStatManager;
import cn.brivovia.library.task.PriorityTask;

final class ShowSmsCountdownTask extends PriorityTask {
    final SmsCodeCallback owner;
    final PhoneBindCaptchaDecorator captcha;

    ShowSmsCountdownTask(SmsCodeCallback owner, String name,  int priority,
                         PhoneBindCaptchaDecorator captcha) {
        super(name, priority);
        this.owner = owner;
        this.captcha = captcha;

    }


    @Override
    public void run() {

        this.owner.layout.setVisibility(View.VISIBLE);
        this.captcha.refreshCaptcha();

        BindStatManager.getInstance().recordStat("where", 8);

    }
}
