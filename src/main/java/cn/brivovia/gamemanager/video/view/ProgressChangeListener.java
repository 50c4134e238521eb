/*
 * Tracks seek bar drags for a MediaControllerView. When the touch ends, it seeks the controller's
 * PlayerControl to the last progress the user set.
 */
package cn.brivovia.gamemanager.video.view;

import android.widget.SeekBar;

final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MediaControllerView controllerView;
    int seekProgress;
    boolean trackingFromUser;

    ProgressChangeListener(MediaControllerView mediaControllerView) {
        controllerView = mediaControllerView;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (trackingFromUser && controllerView.listener != null) {
            controllerView.listener.seek(seekProgress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This is overwritten on every change, so a programmatic update after the user's last move
        // suppresses the seek when the touch ends.
        trackingFromUser = fromUser;
        if (fromUser) {
            seekProgress = progress;
        }
    }
}
