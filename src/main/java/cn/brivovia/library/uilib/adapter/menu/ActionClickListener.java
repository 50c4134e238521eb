/*
 * Click listener that dismisses the given MorePopupMenu through dismissSafely whenever the view is
 * clicked.
 */
package cn.brivovia.library.uilib.adapter.menu;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final MorePopupMenu handler;

    ActionClickListener(MorePopupMenu morePopupMenu) {
        handler = morePopupMenu;
    }

    @Override
    public final void onClick(View view) {
    	handler.dismissSafely();
    }
}
