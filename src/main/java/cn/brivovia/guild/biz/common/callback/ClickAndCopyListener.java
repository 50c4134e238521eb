/*
 * Menu item listener that first runs an optional click listener with the bound view and then
 * copies the tapped item's text to the system clipboard through the view's context.
 */
package cn.brivovia.guild.biz.common.callback;

import android.text.ClipboardManager;
import android.view.View;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

final class ClickAndCopyListener implements MenuItem.MenuItemListener {
    final View.OnClickListener listener;
    final View view;

    ClickAndCopyListener(View.OnClickListener onClickListener, View view) {
        this.listener = onClickListener;
        this.view = view;
    }

    @Override
    public final void onItemClick(MenuItem menuItem) {
        // The click runs before the copy; a null listener goes straight to copying.
        if (this.listener != null) {
            this.listener.onClick(this.view);
        }
        ((ClipboardManager) this.view.getContext().getSystemService("clipboard")).setText((CharSequence) menuItem.text);
    }
}
