/*
 * Task for the ticket login page that opens the soft keyboard on the account field only when the
 * field is empty at run time, so a prefilled account is left as it is.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class TicketFocusCheckTask extends PriorityTask {
    final AccountTicketLoginDialogPage page;

    TicketFocusCheckTask(AccountTicketLoginDialogPage page, String name, int priority) {
        super(name, priority);
        this.page = page;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.page.accountEdit.getText())) {
            LoadingDialogs.showKeyboard(this.page.accountEdit);
        }
    }
}
