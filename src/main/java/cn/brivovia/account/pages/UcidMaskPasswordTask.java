/*
 * Task that fills the login password field from a saved password without showing it. A non-empty
 * password becomes a fixed ten-character text, and an empty one clears the field.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.library.task.PriorityTask;

final class UcidMaskPasswordTask extends PriorityTask {

    final AccountUcidLoginFragment fragment;
    final String password;

    UcidMaskPasswordTask(AccountUcidLoginFragment accountUcidLoginFragment, String name, int priority, String password) {
        super(name, priority);
        this.fragment = accountUcidLoginFragment;
        this.password = password;
    }

    @Override
    public final void run() {
        EditText editText = this.fragment.passwordEdit;
        // The watcher is detached around setText so that this fill does not count as typing and is
        // not copied into passwordText.
        editText.removeTextChangedListener(this.fragment.passwordWatcher);
        if (!TextUtils.isEmpty(this.password)) {
            editText.setText("1234567890");
        } else {
            editText.setText("");
        }
        editText.addTextChangedListener(this.fragment.passwordWatcher);
    }
}
