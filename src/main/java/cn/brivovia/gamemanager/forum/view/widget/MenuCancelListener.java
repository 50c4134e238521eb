/*
 * Dismisses the dialog only when the menu's cancel view is clicked; clicks on other views are
 * ignored.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import jiuyou.lt.R;

final class MenuCancelListener implements DialogButtonCallback {

    final VoteEditWidget widget;

    MenuCancelListener(VoteEditWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        // Any other id falls to the empty default, so the dialog stays open.
        switch (view.getId()) {
            case R.id.tv_forum_menu_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
