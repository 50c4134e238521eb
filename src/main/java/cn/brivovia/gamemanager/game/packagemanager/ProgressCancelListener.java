package cn.brivovia.gamemanager.game.packagemanager;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog of a delete only closes it; the delete goes on.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PacketManagerFragment fragment;

    ProgressCancelListener(PacketManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
