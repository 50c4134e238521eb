/*
 * UI task that fills the login password field to match the given password, but only while the page
 * is resumed.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.library.task.PriorityTask;

final class SetPasswordPlaceholderTask extends PriorityTask {
    final String password;
    final AccountUcidLoginDialogPage page;

    SetPasswordPlaceholderTask(AccountUcidLoginDialogPage accountUcidLoginDialogPage, String name, int priority, String password) {
        super(name, priority);
        this.page = accountUcidLoginDialogPage;
        this.password = password;
    }

    @Override
    public final void run() {
        if (this.page.isResumed()) {
            EditText passwordEditText = this.page.passwordEdit;
            // passwordWatcher is detached around the setText call so this programmatic change does
            // not reach it, and is attached again afterwards.
            passwordEditText.removeTextChangedListener(this.page.passwordWatcher);
            if (!TextUtils.isEmpty(this.password)) {
                // A non-empty password shows a fixed ten-character placeholder, never the password
                // itself. A null or empty password empties the field.
                passwordEditText.setText("1234567890");
            } else {
                passwordEditText.setText("");
            }
            passwordEditText.addTextChangedListener(this.page.passwordWatcher);
        }
    }
}
