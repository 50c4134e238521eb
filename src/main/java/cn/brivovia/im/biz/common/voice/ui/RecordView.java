package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * The overlay shown while a voice message is recorded: the hint (release to send, or release to
 * cancel), the seconds left and the volume.
 */
public class RecordView extends FrameLayout {

    /** Set by the recorder while it drives this view; short takes are dropped only then. */
    public boolean active;

    /** The display mode the recorder passes back to showRecording and hideRecording. */
    public int mode;

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView hintView() {
        return (TextView) findViewById(R.id.tv_record_hint);
    }

    public void showRecording(int mode) {
        this.mode = mode;
        setVisibility(View.VISIBLE);
        showRecordHint();
    }

    public void hideRecording(int mode) {
        this.mode = mode;
        setVisibility(View.GONE);
    }

    public void showCancelHint() {
        hintView().setText(R.string.im_record_release_to_cancel);
    }

    public void showRecordHint() {
        hintView().setText(R.string.im_record_slide_to_cancel);
    }

    /** Shows the seconds left, tick being milliseconds. */
    public void updateTime(long tick) {
        ((TextView) findViewById(R.id.tv_record_time)).setText((tick / 1000) + "\"");
    }

    /** Shows the volume, 0 to 100. */
    public void updateVolume(int volume) {
        ((ProgressBar) findViewById(R.id.pb_volume)).setProgress(volume);
    }
}
