/*
 * Handles a long press on a view by tinting the view's background and opening the copy menu for
 * the stored text plus any extra menu items. The prior background is handed along so it can be put
 * back later.
 */
package cn.brivovia.sns.feed.actions;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.LinkTouchMovementMethod;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

import jiuyou.lt.R;

final class CopyLongClickListener implements View.OnLongClickListener {
    final View view;
    final CharSequence text;
    final MenuItem[] menuItems;
    final View.OnLongClickListener originalListener = null;

    CopyLongClickListener(final View view, final CharSequence charSequence, final MenuItem[] array) {
        this.view = view;
        this.text = charSequence;
        this.menuItems = array;
    }

    @Override
    public final boolean onLongClick(final View view) {
        boolean b;
        // While a link span is being pressed, returns false so the press is left to the link
        // handling instead of opening the copy menu.
        if (LinkTouchMovementMethod.getInstance().pressed) {
            b = false;
        } else {
            if (this.originalListener != null) {
                this.originalListener.onLongClick(view);
            }
            // Saved before tinting; FeedUtils.showCopyMenu restores it when the menu closes or
            // cannot be shown.
            final Drawable background = this.view.getBackground();
            // View.setBackground exists only from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                this.view.setBackground(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fe)));
            } else {
                this.view.setBackgroundDrawable(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fe)));
            }
            FeedUtils.showCopyMenu(this.view, this.text, background, this.menuItems);
            b = true;
        }
        return b;
    }
}
