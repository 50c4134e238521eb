/*
 * Dismiss callback that puts back the background a view had before the copy menu highlighted it.
 */
package cn.brivovia.sns.feed.actions;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

final class RestoreBackgroundCallback implements ContentDialog.PopupItemCallback {
    final View view;
    final Drawable background;

    RestoreBackgroundCallback(final View view, final Drawable background) {
        this.view = view;
        this.background = background;
    }

    @Override
    public final void onDismissed() {
        // setBackground needs API 16; earlier versions use setBackgroundDrawable. A null saved
        // drawable leaves the view with no background.
        if (Build.VERSION.SDK_INT >= 16) {
            this.view.setBackground(background);
        } else {
            this.view.setBackgroundDrawable(background);
        }
    }
}
