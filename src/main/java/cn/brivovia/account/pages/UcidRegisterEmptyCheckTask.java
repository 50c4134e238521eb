/*
 * Task that opens the soft keyboard on the register page's password field whenever it runs,
 * without checking whether the field already holds text.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class UcidRegisterEmptyCheckTask extends PriorityTask {

    final AccountUcidRegisterFragment fragment;

    UcidRegisterEmptyCheckTask(AccountUcidRegisterFragment accountUcidRegisterFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountUcidRegisterFragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.passwordEdit);
    }
}
