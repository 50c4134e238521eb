/*
 * Copies a menu item's attached text to the system clipboard for the view it was built with, then
 * records a copy stat.
 */
package cn.brivovia.sns.feed.actions;

import android.text.ClipboardManager;
import android.view.View;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class ClipboardCopyAction implements MenuItem.MenuItemListener {
    final View view;

    ClipboardCopyAction(final View view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(final MenuItem menuItem) {
        ((ClipboardManager) this.view.getContext().getSystemService("clipboard")).setText((CharSequence) menuItem.data);
        StatAggregator.getInstance().addStat("btn_copyword", "gh_all");
    }
}
