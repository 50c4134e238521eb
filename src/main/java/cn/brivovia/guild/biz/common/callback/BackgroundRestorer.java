/*
 * Dismiss callback for a popup dialog that puts a view's saved background drawable back, using
 * setBackground from API 16 on and setBackgroundDrawable below it.
 */
package cn.brivovia.guild.biz.common.callback;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

final class BackgroundRestorer implements ContentDialog.PopupItemCallback {
    final View view;
    final Drawable background;

    BackgroundRestorer(View view, Drawable drawable) {
        this.view = view;
        this.background = drawable;
    }

    @Override
    public final void onDismissed() {
        if (Build.VERSION.SDK_INT >= 16) {
            this.view.setBackground(this.background);
        } else {
            this.view.setBackgroundDrawable(this.background);
        }
    }
}
