package cn.brivovia.account.pages.dialog;

import android.widget.Button;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

/**
 * Switches the register page into captcha entry (true) or back to the normal form (false). Each
 * branch undoes the other's visibility and button label.
 */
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
        if (this.showEnterMode) {
            this.page.findViewById(R.id.account_login_info).setVisibility(8);
            this.page.findViewById(R.id.account_sms_enter_layout).setVisibility(8);
            ((Button) this.page.findViewById(R.id.account_smscodelogin_login_button)).setText("提交");
            this.page.captchaLayout.setVisibility(0);
            return;
        }
        this.page.findViewById(R.id.account_login_info).setVisibility(0);
        this.page.findViewById(R.id.account_sms_enter_layout).setVisibility(0);
        ((Button) this.page.findViewById(R.id.account_smscodelogin_login_button)).setText(this.page.mApp.getString(R.string.login));
        this.page.captchaLayout.setVisibility(8);
    }
}
