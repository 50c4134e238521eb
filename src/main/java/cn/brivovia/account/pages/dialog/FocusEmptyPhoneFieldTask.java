/*
 * Task for the phone registration page that opens the keyboard on the phone number field, but only
 * when that field is empty. A field that already holds text gets no keyboard from this task.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class FocusEmptyPhoneFieldTask extends PriorityTask {
    final AccountPhoneRegisterDialogPage page;

    FocusEmptyPhoneFieldTask(AccountPhoneRegisterDialogPage accountPhoneRegisterDialogPage, String name, int priority) {
        super(name, priority);
        this.page = accountPhoneRegisterDialogPage;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty treats both null and zero-length text as empty, so either case opens
        // the keyboard.
        if (TextUtils.isEmpty(this.page.phoneEdit.getText())) {
            LoadingDialogs.showKeyboard(this.page.phoneEdit);
        }
    }
}
