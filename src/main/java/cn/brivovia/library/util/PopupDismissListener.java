/*
 * Resets its PopupMenuManager when the popup is dismissed by any path: if a menu is still
 * recorded, it drops the popupWindow reference and clears showing.
 */
package cn.brivovia.library.util;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupMenuManager owner;

    PopupDismissListener(PopupMenuManager tim) {
        this.owner = tim;
    }

    @Override
    public final void onDismiss() {
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow = null;
            this.owner.showing = false;
        }

    }
}
