/*
 * Switches the ticket login page between captcha submission and normal login. With showSubmit
 * true, it hides the login info and ticket entry views, gives the login button a fixed submit
 * label and shows the captcha layout. With false, it restores those views, sets the button to the
 * login-now string resource and hides the captcha layout.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;
import android.widget.Button;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class TicketViewSwitchTask extends PriorityTask {
    final AccountTicketLoginDialogPage page;
    final boolean showSubmit;

    TicketViewSwitchTask(AccountTicketLoginDialogPage page, String name, int priority, boolean showSubmit) {
        super(name, priority);
        this.page = page;
        this.showSubmit = showSubmit;
    }

    @Override
    public final void run() {
        // Both branches touch the same four views with opposite values, so a run with false fully
        // undoes an earlier run with true.
        if (this.showSubmit) {
            this.page.findViewById(R.id.account_login_info).setVisibility(View.GONE);
            this.page.findViewById(R.id.account_ticket_enter_dialog).setVisibility(View.GONE);
            ((Button) this.page.findViewById(R.id.account_ticketlogin_login_button)).setText("提交");
            this.page.captchaLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.page.findViewById(R.id.account_login_info).setVisibility(View.VISIBLE);
        this.page.findViewById(R.id.account_ticket_enter_dialog).setVisibility(View.VISIBLE);
        ((Button) this.page.findViewById(R.id.account_ticketlogin_login_button)).setText(this.page.mApp.getString(R.string.login_immediately));
        this.page.captchaLayout.setVisibility(View.GONE);
    }
}
