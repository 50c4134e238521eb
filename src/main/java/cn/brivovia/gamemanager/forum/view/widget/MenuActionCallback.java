/*
 * When a dialog button is clicked, dismisses the dialog and hands the clicked view to a
 * MenuRightButtonCallback.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class MenuActionCallback implements DialogButtonCallback {

    final VoteEditWidget widget;

    MenuActionCallback(VoteEditWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        // The view is kept so the check of which button was pressed happens after dismissal.
        dialog.dismiss(new MenuRightButtonCallback(this, view));
    }
}
