/*
 * Menu item listener that copies the tapped item's text to the system clipboard, using the held
 * TextView only to reach a context.
 */
package cn.brivovia.guild.biz.common.callback;

import android.text.ClipboardManager;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

final class ClipboardCopyListener implements MenuItem.MenuItemListener {
    final TextView view;

    ClipboardCopyListener(TextView textView) {
        this.view = textView;
    }

    @Override
    public final void onItemClick(MenuItem menuItem) {
        ((ClipboardManager) this.view.getContext().getSystemService("clipboard")).setText((CharSequence) menuItem.text);
    }
}
