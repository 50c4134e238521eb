/*
 * UI task that switches the login page between its password form and its captcha form, but only
 * while the page is resumed. With showCaptcha true, it hides the login info, the account layout
 * and the forget-password view, relabels the login button "提交" (submit) and shows captchaView.
 * With false, it reverses each of those steps and restores the button text from the
 * login_immediately string.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;
import android.widget.Button;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class ToggleLoginFormTask extends PriorityTask {
    final boolean showCaptcha;
    final AccountUcidLoginDialogPage page;

    ToggleLoginFormTask(AccountUcidLoginDialogPage accountUcidLoginDialogPage, String name, int priority, boolean showCaptcha) {
        super(name, priority);
        this.page = accountUcidLoginDialogPage;
        this.showCaptcha = showCaptcha;
    }

    @Override
    public final void run() {
        // If the page is not resumed, neither form changes and the views keep their current state.
        if (this.page.isResumed()) {
            if (this.showCaptcha) {
                this.page.findViewById(R.id.account_login_info).setVisibility(View.GONE);
                this.page.findViewById(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(View.GONE);
                this.page.findViewById(R.id.account_ucidlogin_forgetpassword_textview).setVisibility(View.GONE);
                ((Button) this.page.findViewById(R.id.account_ucidlogin_login_button)).setText("提交");
                this.page.captchaView.setVisibility(View.VISIBLE);
                return;
            }
            this.page.findViewById(R.id.account_login_info).setVisibility(View.VISIBLE);
            this.page.findViewById(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(View.VISIBLE);
            this.page.findViewById(R.id.account_ucidlogin_forgetpassword_textview).setVisibility(View.VISIBLE);
            ((Button) this.page.findViewById(R.id.account_ucidlogin_login_button)).setText(this.page.mApp.getString(R.string.login_immediately));
            this.page.captchaView.setVisibility(View.GONE);
        }
    }
}
