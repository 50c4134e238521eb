/*
 * When the popup window it is registered on closes, notifies GuildGiftSetConditionFragment through
 * onPopupMenuClosed, which the item-click path also calls.
 */
package cn.brivovia.guild.biz.gift;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final GuildGiftSetConditionFragment fragment;

    PopupDismissListener(GuildGiftSetConditionFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onDismiss() {
        fragment.onPopupMenuClosed();
    }
}
