// Stand-in for the video player's view (com.UCMobile.Apollo.AutoVideoView): a FrameLayout around
// VideoView (android.widget.VideoView over android.media.MediaPlayer) that hands its player on to
// the listeners as a SmartMediaPlayer.
package com.UCMobile.Apollo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.Map;

public class AutoVideoView extends FrameLayout {
    private final VideoView videoView;
    private SmartMediaPlayer.PlayerType playerType = SmartMediaPlayer.PlayerType.SYSTEM_PLAYER;
    private int scalingMode;
    private SmartMediaPlayer current;

    public AutoVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
    }

    /** The version of the player core: the platform's, as this one plays with android.media. */
    public static String getVersionString() {
        return "android-" + android.os.Build.VERSION.RELEASE;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setPlayerType(SmartMediaPlayer.PlayerType type) {
        playerType = type;
    }

    public SmartMediaPlayer.PlayerType getPlayerType() {
        return playerType;
    }

    /** 0 scales the video to fit, 1 fits with cropping. */
    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setMediaController(MediaController controller) {
        videoView.setMediaController(controller);
    }

    private SmartMediaPlayer wrap(MediaPlayer mp) {
        if (current == null || current.getMediaPlayer() != mp) {
            current = new SmartMediaPlayer(mp);
        }
        return current;
    }

    public void setOnPreparedListener(final SmartMediaPlayer.OnPreparedListener l) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(scalingMode == 1 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                        : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                if (l != null) {
                    l.onPrepared(wrap(mp));
                }
            }
        });
    }

    public void setOnCompletionListener(final SmartMediaPlayer.OnCompletionListener l) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (l != null) {
                    l.onCompletion(wrap(mp));
                }
            }
        });
    }

    public void setOnErrorListener(final SmartMediaPlayer.OnErrorListener l) {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return l != null && l.onError(wrap(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final SmartMediaPlayer.OnInfoListener l) {
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return l != null && l.onInfo(wrap(mp), what, extra);
            }
        });
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        videoView.setVideoURI(uri, headers);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        current = null;
    }
}
