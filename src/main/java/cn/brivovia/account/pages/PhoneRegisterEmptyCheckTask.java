/*
 * Task that, when run, opens the soft keyboard on the register fragment's phone-number field, but
 * only if that field is still empty.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class PhoneRegisterEmptyCheckTask extends PriorityTask {

    final AccountPhoneRegisterFragment fragment;

    PhoneRegisterEmptyCheckTask(AccountPhoneRegisterFragment accountPhoneRegisterFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountPhoneRegisterFragment;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty treats null and zero-length text alike, so either one opens the
        // keyboard.
        if (TextUtils.isEmpty(this.fragment.phoneEdit.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.phoneEdit);
        }
    }
}
