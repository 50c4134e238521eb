/*
 * Forwards a PopupWindow's dismiss callback to the listener field of the OptionsPopupWindow it was
 * built with.
 */
package cn.brivovia.gamemanager.video.view;

import android.widget.PopupWindow;

/**
 * Tells the popup's listener that the popup closed.
 */
final class OptionsDismissListener implements PopupWindow.OnDismissListener {

    final OptionsPopupWindow popupWindow;

    OptionsDismissListener(OptionsPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onDismiss() {
        // The listener is read when the popup closes, so one set after construction still gets the
        // call.
        if (popupWindow.listener != null) {
            popupWindow.listener.onDismiss();
        }
    }
}
