/*
 * Click listener that dismisses the MenuPopupWindow it was created with on every click.
 */
package cn.brivovia.library.uilib.adapter.menu;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
    final MenuPopupWindow menu;

    MaskClickListener(MenuPopupWindow popup) {
        menu = popup;
    }

    @Override
    public final void onClick(View view) {
        menu.dismiss();
    }
}
