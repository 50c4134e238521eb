/*
 * Priority task that writes the given UCID into the login page's account field when run. The name
 * and priority are passed only to PriorityTask.
 */
package cn.brivovia.account.pages;

import cn.brivovia.library.task.PriorityTask;

final class UcidSetAccountTask extends PriorityTask {

    final AccountUcidLoginFragment fragment;
    final String ucid;

    UcidSetAccountTask(AccountUcidLoginFragment accountUcidLoginFragment, String name, int priority, String ucid) {
        super(name, priority);
        this.fragment = accountUcidLoginFragment;
        this.ucid = ucid;
    }

    @Override
    public final void run() {
        this.fragment.accountEdit.setText(this.ucid);
    }
}
