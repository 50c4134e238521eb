/*
 * Handles the SingleButtonDialog button. It calls the dialog's callback if one is set and ignores
 * its boolean result, then always dismisses the dialog, logging any exception instead of throwing
 * it.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;

import cn.brivovia.library.stat.log.StatLogger;

final class SingleButtonClickListener implements View.OnClickListener {

    final SingleButtonDialog dialog;

    SingleButtonClickListener(SingleButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onButtonClick();
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }
}
