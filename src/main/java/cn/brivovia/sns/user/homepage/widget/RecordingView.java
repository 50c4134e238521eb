/*
 * Drives the views of a voice-recording dialog for the recorder callbacks inherited from
 * RecordView. showRecording finds the dialog's views in the container and starts five looping
 * height animations as a wave; hideRecording stops them and switches the dialog either to the
 * hold-to-speak prompt or to the finished take. Time ticks become a seconds label that a
 * TimeChangedTask writes into timeText. bindView must run before refreshView and before any time
 * task, since both use the views it finds.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.common.voice.record.VoiceRecordController;
import cn.brivovia.im.biz.common.voice.ui.RecordView;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HeightAnimation;
import cn.brivovia.sns.user.homepage.HomePageInfo;

import jiuyou.lt.R;

public final class RecordingView extends RecordView {
    /**
     * Data given at construction: while set, a take flagged as too short shows the play button
     * instead of the static prompt; a finished take clears it.
     */
    private HomePageInfo voiceData;

    ImageView recordImg;
    TextView tipText;
    LinearLayout doneLayout;
    /**
     * TimeChangedTask writes the seconds label here, so it is package-visible.
     */
    TextView timeText;

    /**
     * Five bars animated in bindView and flattened to 12 dp in refreshView.
     */
    private View waveView1, waveView2, waveView3, waveView4, waveView5;
    private LinearLayout completeLayout;
    private RecordLinearLayout recordingLayout;

    private LinearLayout recordingContainer, staticContainer;

    private float level = 0.00f;

    /** The dialog's layout that holds the views this class drives. */
    private final ViewGroup container;

    /**
     * The container's context goes to RecordView, and every view lookup searches the container.
     */
    private RecordingView(ViewGroup view) {
        super(view.getContext());
        container = view;
    }

    public RecordingView(ViewGroup view, HomePageInfo data) {
        this(view);

        voiceData = data;
    }

    /** The recorder starts: the wave bars run. */
    @Override
    public void showRecording(int mode) {
        // The mode is stored before the views change, in RecordView's field.
        this.mode = mode;
        // Binding on each start re-finds the views and restarts the wave animations.
        bindView(container);
        onRecordStart();
    }

    /** The recorder stops: back to the prompt after a too short take, else the done state. */
    @Override
    public void hideRecording(int mode) {
        this.mode = mode;
        // The views are switched before onRecordStop is called.
        refreshView(container);
        onRecordStop();
    }

    @Override
    public void showCancelHint() {
        if (tipText != null) {
            tipText.setText(R.string.im_record_release_to_cancel);
        }
    }

    @Override
    public void showRecordHint() {
        if (tipText != null) {
            tipText.setText(R.string.txt_voice_release_to_stop);
        }
    }

    /** tick is the time left of the 30 seconds. */
    @Override
    public void updateTime(long tick) {
        // tick counts down from 30000 ms, so 30000 minus tick is the time spent: tick 12000 gives
        // 18000, shown as 18/30s.
        onTimeChanged(30 * 1000L - tick);
    }

    @Override
    public void updateVolume(int volume) {
        onVolumeChanged(volume);
    }

    /**
     * Every lookup assumes the layout holds these ids; findViewById gives null for a missing one,
     * which then throws at its first use. A null view leaves all fields unchanged.
     */
    public final void bindView(ViewGroup view) {
        if (view != null) {
            staticContainer = (LinearLayout) view.findViewById(R.id.dialog_recording_container_static);
            recordingContainer = (LinearLayout) view.findViewById(R.id.dialog_recording_container);

            // INVISIBLE keeps the static prompt's space, so the dialog does not change size while
            // the wave shows.
            recordingContainer.setVisibility(View.VISIBLE);
            staticContainer.setVisibility(View.INVISIBLE);

            waveView1 = view.findViewById(R.id.view1);
            waveView2 = view.findViewById(R.id.view2);
            waveView3 = view.findViewById(R.id.view3);
            waveView4 = view.findViewById(R.id.view4);
            waveView5 = view.findViewById(R.id.view5);

            // Each bar gets its own value (36, 56, 44, 63, 25) and duration (400 to 580 ms); with
            // REVERSE repeat the bars rise and fall out of step, e.g. the second goes out and back
            // every 1000 ms.
            HeightAnimation anim1 = new HeightAnimation(waveView1, 36);
            anim1.setDuration(400);
            anim1.setRepeatCount(Animation.INFINITE);
            anim1.setRepeatMode(Animation.REVERSE);
            waveView1.startAnimation(anim1);

            HeightAnimation anim2 = new HeightAnimation(waveView2, 56);
            anim2.setDuration(500);
            anim2.setRepeatCount(Animation.INFINITE);
            anim2.setRepeatMode(Animation.REVERSE);
            waveView2.startAnimation(anim2);

            HeightAnimation anim3 = new HeightAnimation(waveView3, 44);
            anim3.setDuration(400);
            anim3.setRepeatCount(Animation.INFINITE);
            anim3.setRepeatMode(Animation.REVERSE);
            waveView3.startAnimation(anim3);

            HeightAnimation anim4 = new HeightAnimation(waveView4, 63);
            anim4.setDuration(580);
            anim4.setRepeatCount(Animation.INFINITE);
            anim4.setRepeatMode(Animation.REVERSE);
            waveView4.startAnimation(anim4);

            HeightAnimation anim5 = new HeightAnimation(waveView5, 25);
            anim5.setDuration(420);
            anim5.setRepeatCount(Animation.INFINITE);
            anim5.setRepeatMode(Animation.REVERSE);
            waveView5.startAnimation(anim5);

            recordImg = (ImageView) view.findViewById(R.id.record_img);
            // The play image stays hidden while recording.
            recordImg.setVisibility(View.INVISIBLE);

            tipText = (TextView) view.findViewById(R.id.record_tv);
            tipText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_voice_release_to_stop));

            timeText = (TextView) view.findViewById(R.id.record_time_tv);
            // The label starts at the full 30 seconds before the first tick.
            timeText.setText("30/30s");
            timeText.setVisibility(View.VISIBLE);

            doneLayout = (LinearLayout) view.findViewById(R.id.record_done_ll);

            recordingLayout = (RecordLinearLayout) view.findViewById(R.id.record_ll_recording);
            completeLayout = (LinearLayout) view.findViewById(R.id.record_ll_complete);
        }
    }

    /**
     * Needs bindView to have run, since the wave reset reads the views it found, even when view is
     * null.
     */
    public final void refreshView(ViewGroup view) {
        // The branch is chosen by VoiceRecordController.tooShort: true sends the dialog back to
        // the hold-to-speak prompt, false shows the finished take.
        boolean isRecording = VoiceRecordController.tooShort;

        waveView1.clearAnimation();
        ViewGroup.LayoutParams params1 = waveView1.getLayoutParams();
        // Each bar stops animating and is set to 12 dp through ToastUtil.dipToPx, so the wave
        // rests flat.
        params1.height = ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 12);
        waveView1.requestLayout();

        waveView2.clearAnimation();
        ViewGroup.LayoutParams params2 = waveView2.getLayoutParams();
        params2.height = ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 12);
        waveView2.requestLayout();

        waveView3.clearAnimation();
        ViewGroup.LayoutParams params3 = waveView3.getLayoutParams();
        params3.height = ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 12);
        waveView3.requestLayout();

        waveView4.clearAnimation();
        ViewGroup.LayoutParams params4 = waveView4.getLayoutParams();
        params4.height = ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 12);
        waveView4.requestLayout();

        waveView5.clearAnimation();
        ViewGroup.LayoutParams params5 = waveView5.getLayoutParams();
        params5.height = ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 12);
        waveView5.requestLayout();

        if (view != null) {
            if (isRecording) {
                // Without earlier data the static prompt shows the 30 second tip; with data the
                // play button stays visible and clickable.
                if (voiceData == null) {
                    staticContainer.setVisibility(View.VISIBLE);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    recordImg.setVisibility(View.INVISIBLE);
                    recordImg.setClickable(false);
                    timeText.setText(
                            BrivoViaClientApplication.getInstance().getString(R.string.txt_recording_tips_prefix) + "30" + BrivoViaClientApplication.getInstance().getString(R.string.txt_recording_tips_suffix));
                } else {
                    staticContainer.setVisibility(View.INVISIBLE);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    recordImg.setVisibility(View.VISIBLE);
                    recordImg.setImageResource(R.drawable.dialog_play_btn);
                    recordImg.setClickable(true);
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_click_to_listen_2));
                }

                // In both cases the hold button returns unpressed, the completion panel goes away
                // and the done layout stops taking clicks.
                recordingLayout.setVisibility(View.VISIBLE);
                recordingLayout.setClickable(true);
                recordingLayout.setPressed(false);
                completeLayout.setVisibility(View.GONE);
                tipText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_hold_to_speak));
                doneLayout.setClickable(false);
            } else {
                // A finished take clears the data, so a later too-short take goes back to the
                // static prompt.
                voiceData = null;

                // The hold button is hidden and the completion panel is shown with the play image.
                recordingLayout.setClickable(false);
                recordingLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                timeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_click_to_listen));

                recordImg.setVisibility(View.VISIBLE);
                recordImg.setImageResource(R.drawable.dialog_play_btn);

                recordingContainer.setVisibility(View.INVISIBLE);
                staticContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void onRecordStart() {
    }

    public final void onVolumeChanged(int volume) {

    }

    public final void onTimeChanged(final long timeCost) {
        // Whole seconds are truncated: 18999 ms shows 18/30s. The label is built here and set
        // later by a task run at UI priority.
        final int second = (int) (timeCost/1000);
        final String text = second + "/" + 30 + "s";
        TaskExecutor.execute(new TimeChangedTask(this, "RecordingView[onTimeChanged]", TaskPriority.UI, timeCost, second, text));
    }

    public final void onRecordStop() {
    }
}
