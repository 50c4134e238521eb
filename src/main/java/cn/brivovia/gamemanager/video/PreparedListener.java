/*
 * Runs once the current player is prepared. It records the duration on the VideoActivity and fills
 * in the progress bar and time labels. It starts the progress timer if none exists, seeks to the
 * saved position, switches to PLAYING and logs a success event.
 */
package cn.brivovia.gamemanager.video;

import com.UCMobile.Apollo.SmartMediaPlayer;

import cn.brivovia.gamemanager.video.state.PlaybackState;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.ToastUtil;

final class PreparedListener implements SmartMediaPlayer.OnPreparedListener {

    final VideoActivity activity;

    PreparedListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(SmartMediaPlayer mediaPlayer) {
        if (activity.isStalePlayer(mediaPlayer)) {
            return;
        }
        activity.duration = mediaPlayer.getDuration();
        activity.controllerView.progressBar.setMax(activity.duration);
        // The timer is only created when none exists, so a later prepare reuses the running one.
        if (activity.timer == null) {
            activity.startProgressTimer();
        }
        activity.controllerView.totalTimeView.setText(ToastUtil.formatDuration((long) activity.duration));
        activity.controllerView.currentTimeView.setText(ToastUtil.formatDuration((long) activity.currentPosition));
        mediaPlayer.seekTo(activity.currentPosition);
        activity.updateState(PlaybackState.State.PLAYING);
        // Posts message 8 after 5000 ms; the touch listener removes the same message on each
        // touch-down.
        activity.messageHandler.sendEmptyMessageDelayed(8, 5000L);
        WaEventBody event = WaEventBody.forAction("act_apollo_success");
        event.putSanitized("success", "true");
        WaStats.statEvent("ctBase", event);
    }
}
