/*
 * Drives press-to-record voice messages between a RecordView, a VoiceRecorder and a
 * RecordListener. startRecord, stopRecord, cancelRecord and the countdown update the view and
 * timer, then hand recorder work to one ActionQueue as task objects. Recorder callbacks arrive on
 * the recorder and encoder threads and are posted back to the UI thread as tasks. A take moves
 * from startRecord through PrepareRecordTask and StartResultTask. It ends in either finishRecord,
 * which keeps the file, or stopRecorder, which discards it. startTime, timeUp, hasError and
 * uploadPending carry state between these steps.
 */
package cn.brivovia.im.biz.common.voice.record;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import cn.brivovia.im.biz.common.util.ActionQueue;
import cn.brivovia.im.biz.common.util.MainThreadCountDownTimer;
import cn.brivovia.im.biz.common.voice.ui.RecordView;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class VoiceRecordController implements RecordControl, VoiceRecorder.RecorderCallback {

    /**
     * 语音录制监听器。
     */
    public static interface RecordListener {
        /**
         * 录音初始化。
         */
        void onRecordInit();

        /**
         * 录音结束。
         * @param filePath 文件路径
         * @param duration 时长
         */
        void onRecordEnd(String filePath, int duration);

        /**
         * 停止录音。
         * 可以在此动作中执行文件上传操作。
         *
         * @return 录音时长（毫秒）
         */
        int onRecordStop(String filePath);
    }

    private final boolean enabled = false;
    /**
     * Static, so every controller shares it. It is set true when a take is too short or fails to
     * start, and false when a take starts or is finished normally.
     */
    public static boolean tooShort = false;

    private final String tag = "VoiceRecordHelper";

    final class RecordCountDown extends MainThreadCountDownTimer {

        public RecordCountDown(long millisInFuture) {
            super(millisInFuture);
        }

        @Override
        public final void onTick(long tick) {
            if (view != null) {
                view.updateTime(tick);
            }
        }

        @Override
        public final void onCancel(long tick) {
            if (view != null) {
                view.updateTime(tick);
            }
        }

        @Override
        public final void onFinish() {
            // Marks the take as ended by the limit, so a later stopRecord from the view does
            // nothing.
            timeUp = true;
            duration = System.currentTimeMillis() - startTime;
            RecordView view2 = view;
            if (view2 != null) {
                view2.updateTime(0L);
            }
            // 延迟 200ms 处理结束结果
            TaskExecutor.runOnUiThreadDelayed(200L, new FinishDelayTask(VoiceRecordController.this,
                    "VoiceRecordController[finishDelayForUi]",
                    TaskPriority.UI));
        }
    }

    /**
     * startTime is 0 until StartResultTask sets it, and becomes 0 again after cancelCountDown;
     * stopRecord treats 0 as a take still being prepared. duration is the elapsed milliseconds
     * measured by stopRecord or onFinish.
     */
    long startTime = 0;
    long duration = 0;
    private boolean timeUp = false;
    /**
     * hasError makes stopRecord a no-op after a failed start or an encoder error. uploadPending is
     * set by finishRecord and cleared by RecordResultTask or InitFailTask; while it is set,
     * startRecord refuses a new take.
     */
    boolean hasError = false;
    boolean uploadPending = false;

    private final int volumeInterval = 10;
    int volumeCounter = 0;

    /**
     * 录音最长限制。
     */
    protected final int maxDuration;

    /**
     * 录音最短限制。
     */
    protected final int minDuration;

    Context context;

    /**
     * 录音计时器。
     */
    RecordCountDown countDownTimer;

    RecordView view;

    VoiceRecorder recorder;

    public RecordListener listener;

    String cachePath;

    private AudioManager audioManager;

    private Vibrator vibrator;

    private ActionQueue actionQueue;

    public VoiceRecordController(Context context, RecordView view,
                                 int minDuration, int maxDuration) {
        this.context = context;
        this.view = view;
        this.recorder = new VoiceRecorder(this);
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
        this.audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        this.actionQueue = new ActionQueue("VoiceRecordActionQueue");
        this.actionQueue.start();
    }

    /**
     * 释放引用。
     */
    public final void release() {
        // With the view gone, every later UI step skips its view update, since each checks for
        // null.
        view = null;
        if (actionQueue != null) {
            actionQueue.quit();
        }
    }

    /**
     * 恢复系统声音。
     */
    private void unmuteStream() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * 取消录音计时器。
     */
    final void cancelCountDown() {
        if (countDownTimer != null) {
            MainThreadCountDownTimer timer = countDownTimer;
            // Marking the timer cancelled and removing its pending what-1 message stops further
            // ticks. Resetting startTime to 0 makes the next stopRecord treat the controller as
            // not started.
            timer.cancelled = true;
            timer.handler.removeMessages(1);
            countDownTimer = null;
        }
        startTime = 0;
    }

    @Override
    public final void startRecord() {
        timeUp = false;
        hasError = false;
        // Each failure here sets hasError, so the stopRecord that ends this press is ignored.
        if (!ToastUtil.isSdCardAvailable()) {
            ToastUtil.showToast(R.string.im_chat_voice_recorder_can_not_found_sdcard);
            hasError = true;
        } else if (uploadPending) {
            ToastUtil.showToast(R.string.im_chat_voice_last_uploading);
            hasError = true;
        } else {
            if (listener != null) {
                listener.onRecordInit();
            }
            // Music is muted for the take. unmuteStream restores it in stopRecorder, in
            // finishRecord and on the interrupt path of stopRecord.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            vibrator.vibrate(30);
            if (view != null) {
                view.active = true;
                view.showRecording(view.mode);
            }
            // Preparation runs on the action queue and its result returns via StartResultTask, so
            // startTime stays 0 until then.
            actionQueue.enqueue(new PrepareRecordTask(this));
        }
    }

    @Override
    public final void setCancelHint(boolean cancel) {
        if (view != null) {
            if (cancel) {
                view.showCancelHint();
            } else {
                view.showRecordHint();
            }
        }
    }

    @Override
    public final void stopRecord() {
        // Once the timer has ended the take, or a start has failed, there is nothing left to stop.
        if (!timeUp && !hasError) {
            if (startTime == 0) {
                unmuteStream();
                // Still preparing: the interrupt task stops the recorder, which discards the file,
                // and reports the take as too short.
                actionQueue.enqueue(new InterruptRecordTask(this));
            } else {
                duration = System.currentTimeMillis() - startTime;
                // A take under minDuration is discarded. With minDuration 1000 and 700 ms elapsed,
                // stopRecorder deletes the file instead of delivering it. Without a view, the take
                // is kept however short it is.
                if (duration < minDuration && view != null && view.active) {
                    stopRecorder();
                    ToastUtil.showToast(R.string.txt_voice_too_short);
                    tooShort = true;
                } else {
                    tooShort = false;
                    finishRecord();
                }
                // resetView must run after the choice above, because it zeroes startTime through
                // cancelCountDown.
                resetView();
            }
        }
    }

    @Override
    public final void cancelRecord() {
        // StopRecorderTask sets the recorder paused, which makes the encoder thread delete the
        // file without reporting it.
        resetView();
        stopRecorder();
    }

    /**
     * 停止录音，在触发前请执行UI更改操作。
     */
    private void stopRecorder() {
        unmuteStream();
        actionQueue.enqueue(new StopRecorderTask(this));
    }

    /**
     * 恢复UI。
     */
    final void resetView() {
        cancelCountDown();
        if (view != null) {
            view.active = true;
            view.hideRecording(view.mode);
        }
    }

    /**
     * record finish process.
     */
    final void finishRecord() {
        unmuteStream();
        // CancelRecorderTask sets the recorder idle, so the encoder reports the file through
        // onFileReady. uploadPending then blocks startRecord until RecordResultTask or
        // InitFailTask clears it.
        actionQueue.enqueue(new CancelRecorderTask(this));
        uploadPending = true;
    }

    @Override
    public final void onVolumeChanged(int volume) {
        // Called on the recorder thread for each buffer read. The counter runs from 0 to 10, so
        // calls 1 to 10 are skipped and the 11th posts a VolumeChangeTask: one UI update per
        // eleven buffers.
        if (volumeCounter < volumeInterval) {
            volumeCounter++;
            return;
        }
        volumeCounter = 0;

        TaskExecutor.runOnUiThread(new VolumeChangeTask(this,
                "VoiceRecordController[onRecordVolumeChange]",
                TaskPriority.UI,
                volume));
    }

    @Override
    public final void onFileReady(long fileSize) {
        int duration = -1;
        // Runs on the encoder thread, so onRecordStop, where the listener may upload, runs off the
        // UI thread. A file of 100 bytes or less, or no listener, leaves -1, which
        // RecordResultTask shows as a failure.
        if (fileSize > 100 && listener != null) {
            duration = listener.onRecordStop(cachePath);
        }
        TaskExecutor.runOnUiThread(new RecordResultTask(this,
                "VoiceRecordController[invokeListenerOnUiThread]",
                TaskPriority.UI,
                duration));
    }

    @Override
    public final void onRecordError() {
        // Called on the encoder thread when opening or encoding fails; the reaction to it runs on
        // the UI thread.
        TaskExecutor.runOnUiThread(new InitFailTask(this,
                "VoiceRecordController[onEncodeError]",
                TaskPriority.UI));
    }

}
