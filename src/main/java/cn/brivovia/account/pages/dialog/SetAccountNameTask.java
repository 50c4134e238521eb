/*
 * UI task that writes the given account name into the login page's account field, but only while
 * the page is resumed. A run after the page pauses changes nothing, and this task does not try
 * again.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

final class SetAccountNameTask extends PriorityTask {
    final String accountName;
    final AccountUcidLoginDialogPage page;

    SetAccountNameTask(AccountUcidLoginDialogPage accountUcidLoginDialogPage, String name, int priority, String accountName) {
        super(name, priority);
        this.page = accountUcidLoginDialogPage;
        this.accountName = accountName;
    }

    @Override
    public final void run() {
        if (this.page.isResumed()) {
            this.page.accountEdit.setText(this.accountName);
        }
    }
}
