/*
 * Connects the message box buttons to the VideoActivity: confirming loads playback and cancelling
 * exits the activity, whatever checked state is passed.
 */
package cn.brivovia.gamemanager.video;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class ConfirmListener implements MessageBoxDialog.ConfirmListener {
    final VideoActivity activity;

    ConfirmListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean checked) {
        activity.loadPlayback();
    }

    @Override
    public final void onCancel(boolean checked) {
        activity.exitActivity();
    }
}
