/*
 * Delayed task posted by GuildGiftUIHelper.showKeyboard. It asks ToastUtil to show the soft
 * keyboard for the EditText and does nothing when the EditText is null.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.content.Context;
import android.widget.EditText;

import cn.brivovia.library.util.ToastUtil;

final class ShowKeyboardRunnable implements Runnable {
    final EditText editText;
    final Context context;

    ShowKeyboardRunnable(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void run() {
        if (editText != null) {
            ToastUtil.showSoftInput(context, editText);
        }
    }
}
