/*
 * Playback control bar that inflates its layout, sends taps on pause, share, fullscreen and
 * resolution to one click handler, and forwards user actions to a PlayerControl listener. The
 * pause button chooses between pause and play from the shared playbackState field. Seek bar drags
 * go through a ProgressChangeListener, which reads this view's listener field when a drag ends, so
 * the listener can be assigned after construction.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brivovia.gamemanager.video.PlayerControl;
import cn.brivovia.gamemanager.video.state.PlaybackState;

import jiuyou.lt.R;

/**
 * 视频控制栏
 */
public class MediaControllerView extends RelativeLayout implements View.OnClickListener {
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar progressBar;
    public ImageButton pauseButton;
    private ImageButton shareButton;
    public ImageButton fullscreenButton;
    public Button resolutionButton;
    public View controlsContainer;

    public PlayerControl listener;
    /**
     * onClick reads this state but never changes it, so the pause button only toggles correctly if
     * the owner updates it after each pause or play.
     */
    public PlaybackState playbackState = new PlaybackState(PlaybackState.State.PLAYING);

    public MediaControllerView(Context context) {
        super(context);
        initView(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. The layout must contain every looked-up id, since a missing
     * view would fail at the cast or the setOnClickListener call.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.media_controller, this);

        controlsContainer = findViewById(R.id.time_portrait_container);
        currentTimeView = (TextView) findViewById(R.id.time_current_por);
        totalTimeView = (TextView) findViewById(R.id.time_total_por);
        progressBar = (SeekBar) findViewById(R.id.media_controller_progress);

        pauseButton = (ImageButton) findViewById(R.id.pause);
        pauseButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        fullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        resolutionButton = (Button) findViewById(R.id.resolution);
        resolutionButton.setOnClickListener(this);

        // The listener is given this view rather than the current PlayerControl, so it finds
        // whatever listener is set when the drag ends.
        progressBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause:
                if (listener != null) {
                    // BUFFERING counts as playing, so a tap while buffering pauses, and any other
                    // state resumes through play().
                    if (playbackState.state == PlaybackState.State.PLAYING
                            || playbackState.state == PlaybackState.State.BUFFERING) {
                        // The icon changes only inside the listener check, so with no listener the
                        // tap changes nothing.
                        pauseButton.setBackgroundResource(R.drawable.video_icon_play_selector);
                        listener.pause();
                    } else {
                        pauseButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
                        listener.play();
                    }
                }
                break;
            case R.id.resolution:
                if (listener != null) {
                    listener.toggleQuality();
                }
                getParent().getParent();
                break;
            case R.id.fullscreen:
                if (listener != null) {
                    listener.toggleFullScreen();
                }
                break;
        }
    }

    /**
     * A disabled button receives no clicks, so toggleQuality is not called while it is off.
     */
    public final void setResolutionEnabled(boolean enabled) {
        resolutionButton.setEnabled(enabled);
    }
}
