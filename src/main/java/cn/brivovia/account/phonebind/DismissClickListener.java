/*
 * Click handler that cancels the dialog it was built with; the bind confirmation dialog uses it
 * for its close button.
 */
package cn.brivovia.account.phonebind;

import android.view.View;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class DismissClickListener implements View.OnClickListener {
    final MessageBoxDialog dialog;
    DismissClickListener(MessageBoxDialog messageBoxDialog) {
        this.dialog = messageBoxDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
