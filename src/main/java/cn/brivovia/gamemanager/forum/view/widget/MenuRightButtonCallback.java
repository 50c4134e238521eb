/*
 * Runs after a content dialog has been dismissed. If the button that caused it was btn_right, it
 * calls onMenuConfirm on the widget held by the originating MenuActionCallback.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class MenuRightButtonCallback implements ContentDialog.PopupItemCallback {

    final MenuActionCallback actionCallback;

    final View view;

    MenuRightButtonCallback(MenuActionCallback actionCallback, View view) {
        this.actionCallback = actionCallback;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        // Any other button id leaves the widget untouched.
        switch (view.getId()) {
            case R.id.btn_right:
                actionCallback.widget.onMenuConfirm();
                break;
            default:
                break;
        }
    }
}
