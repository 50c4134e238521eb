/*
 * Posted task that shows the keyboard on the phone field only when the field is empty, so a number
 * that is already filled in is left as it is.
 */
package cn.brivovia.account.pages.bind;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class ShowInputRunnable extends PriorityTask {
    final PhoneBindDialogFragment fragment;

    ShowInputRunnable(PhoneBindDialogFragment phoneBindDialogFragment, String name, int priority) {
        super(name, priority);
        this.fragment = phoneBindDialogFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.fragment.phoneEdit.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.phoneEdit);
        }
    }
}
