/*
 * Handles the fragment's confirm dialog. Confirming hands control to GameGroupInfoFragment's
 * static access$3800 routine. Cancelling only dismisses the fragment's confirmDialog.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class GameGroupInfoDialogListener
        implements MessageBoxDialog.ConfirmListener {

    final GameGroupInfoFragment fragment;


    GameGroupInfoDialogListener(GameGroupInfoFragment gameGroupInfoFragment) {
        fragment = gameGroupInfoFragment;
    }

    @Override
    public final void onConfirm(boolean flag) {
        GameGroupInfoFragment.access$3800(fragment);
    }

    @Override
    public final void onCancel(boolean flag) {
        fragment.confirmDialog.dismiss();
    }

}
