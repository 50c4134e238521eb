// Stand-in for the video player's media player (com.UCMobile.Apollo.SmartMediaPlayer): wraps the
// android.media.MediaPlayer that android.widget.VideoView plays with.
package com.UCMobile.Apollo;

import android.media.MediaPlayer;

public class SmartMediaPlayer {
    public enum PlayerType {
        SYSTEM_PLAYER, R2_PLAYER
    }

    public interface OnCompletionListener {
        void onCompletion(SmartMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(SmartMediaPlayer mp, int what, int extra);
    }

    /** what: 701 buffering starts, 702 buffering ends, 901 speed report (extra: bytes per second). */
    public interface OnInfoListener {
        boolean onInfo(SmartMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(SmartMediaPlayer mp);
    }

    private final MediaPlayer player;

    SmartMediaPlayer(MediaPlayer player) {
        this.player = player;
    }

    MediaPlayer getMediaPlayer() {
        return player;
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void release() {
        player.release();
    }
}
