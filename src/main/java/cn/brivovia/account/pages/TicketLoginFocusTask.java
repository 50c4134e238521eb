/*
 * Priority task that, when run, opens the keyboard on the login fragment's account field if that
 * field is empty; it reads accountEdit at run time, so it must run after the fragment has assigned
 * that view.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class TicketLoginFocusTask extends PriorityTask {

    final AccountTicketLoginFragment fragment;

    TicketLoginFocusTask(AccountTicketLoginFragment fragment, String name, int priority) {
        super(name, priority);
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // An account that is already filled in leaves the keyboard closed.
        if (TextUtils.isEmpty(fragment.accountEdit.getText())) {
            LoadingDialogs.showKeyboard(fragment.accountEdit);
        }
    }
}
