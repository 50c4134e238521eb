/*
 * Switches the SMS registration page between captcha entry and normal SMS entry. With
 * showEnterMode true, it hides the login info and the SMS entry layout, gives the login button a
 * fixed submit label and shows the captcha layout. With false, it reverses each of those and
 * restores the login string resource on the button.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;
import android.widget.Button;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class SmsRegisterViewSwitchTask extends PriorityTask {
    final AccountSMSCodeRegisterDialogPage page;
    final boolean showEnterMode;

    SmsRegisterViewSwitchTask(AccountSMSCodeRegisterDialogPage page, String name, int priority, boolean showEnterMode) {
        super(name, priority);
        this.page = page;
        this.showEnterMode = showEnterMode;
    }

    @Override
    public final void run() {
        // Both branches set the same four views to opposite states, so a run with false fully
        // undoes an earlier run with true.
        if (this.showEnterMode) {
            this.page.findViewById(R.id.account_login_info).setVisibility(View.GONE);
            this.page.findViewById(R.id.account_sms_enter_layout).setVisibility(View.GONE);
            ((Button) this.page.findViewById(R.id.account_smscodelogin_login_button)).setText("提交");
            this.page.captchaLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.page.findViewById(R.id.account_login_info).setVisibility(View.VISIBLE);
        this.page.findViewById(R.id.account_sms_enter_layout).setVisibility(View.VISIBLE);
        ((Button) this.page.findViewById(R.id.account_smscodelogin_login_button)).setText(this.page.mApp.getString(R.string.login));
        this.page.captchaLayout.setVisibility(View.GONE);
    }
}
