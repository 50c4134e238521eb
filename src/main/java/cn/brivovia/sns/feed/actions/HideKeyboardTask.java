/*
 * Runnable that hides the soft keyboard for the window holding the given EditText, using its
 * window token, so the hide can be posted to run later.
 */
package cn.brivovia.sns.feed.actions;

import android.content.Context;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

public final class HideKeyboardTask implements Runnable {
    final Context context;
    final EditText editText;

    public HideKeyboardTask(final Context context, final EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void run() {
        ToastUtil.hideKeyboard(this.context, this.editText.getWindowToken());
    }
}
