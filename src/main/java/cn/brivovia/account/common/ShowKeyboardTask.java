/*
 * Runs on a Timer's thread when scheduled and reads AccountContext.applicationContext, which must
 * be set before it fires.
 */
package cn.brivovia.account.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.account.context.AccountContext;

import java.util.TimerTask;

/**
 * Opens the soft keyboard for the view that has the focus.
 */
public final class ShowKeyboardTask extends TimerTask {
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) AccountContext.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This acts on whatever view holds the focus, so focus must be given first.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
