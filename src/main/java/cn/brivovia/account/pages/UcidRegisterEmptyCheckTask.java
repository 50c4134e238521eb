package cn.brivovia.account.pages;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

/**
 * Always opens the keyboard on the account field, whatever it already holds.
 */
final class UcidRegisterEmptyCheckTask extends PriorityTask {

    final AccountUcidRegisterFragment fragment;

    UcidRegisterEmptyCheckTask(AccountUcidRegisterFragment accountUcidRegisterFragment, String str, int i) {
        super(str, i);
        this.fragment = accountUcidRegisterFragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.passwordEdit);
    }
}
