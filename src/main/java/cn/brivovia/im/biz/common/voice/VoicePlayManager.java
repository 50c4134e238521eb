/*
 * Entry point for voice playback and recording, held as one lazily created instance. It keeps the
 * application context and one BaseVoicePlayController. play routes through that controller's
 * download-then-play path with a VoiceDownloadCallback, while playCached plays the local file
 * directly. createRecorder wires a new VoiceRecordController to a VoiceRecordListener, which stops
 * playback when recording starts and forwards the finished file and its duration to the caller.
 */
package cn.brivovia.im.biz.common.voice;

import android.content.Context;

import cn.brivovia.im.biz.common.voice.playback.AudioPlayer;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.playback.BaseVoicePlayController;
import cn.brivovia.im.biz.common.voice.record.RecordControl;
import cn.brivovia.im.biz.common.voice.record.VoiceRecordController;
import cn.brivovia.im.biz.common.voice.ui.RecordView;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

/**
 * 负责录音、播放音频
 *
 */
public final class VoicePlayManager {
    private static VoicePlayManager instance = null;

    /**
     * The first caller's context creates the instance, and later contexts are ignored; the
     * constructor keeps only the application context.
     */
    public static VoicePlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayManager(context);
        }
        return instance;
    }

    /**
     * Package-visible so VoiceDownloadCallback can play the downloaded file through this same
     * controller.
     */
    BaseVoicePlayController controller;
    Context context;

    private VoicePlayManager(Context context) {
        this.context = context.getApplicationContext();
        controller = new BaseVoicePlayController(this.context);
    }

    /**
     * 播放语音
     *
     * @param vpb      语音播放按钮
     * @param voice    语音信息
     * @param listener 播放状态监听
     */
    public final void play(final VoicePlayButton vpb, VoiceInfo voice, AudioPlayer.PlaybackListener listener) {
        // The listener is set before playback starts so it is in place for this play's callbacks.
        controller.setPlaybackListener(listener);
        controller.playWithDownload(vpb, voice, new VoiceDownloadCallback(this, vpb, voice));
    }

    /**
     * 播放本地已缓存的语音
     *
     * @param vpb      语音播放按钮
     * @param voice    语音信息
     * @param listener 播放状态监听
     */
    public final void playCached(VoicePlayButton vpb, VoiceInfo voice, AudioPlayer.PlaybackListener listener) {
        controller.setPlaybackListener(listener);
        controller.playLocal(vpb, voice);
    }

    /**
     * 创建录音器
     *
     * @param recordView  录音视图
     * @param minDuration 录制的最小时长
     * @param maxDuration 录制的最大时长
     * @param listener    录音完成回调
     * @return 录音控制器
     */
    public final VoiceRecordController createRecorder(RecordView recordView, int minDuration, int maxDuration, final RecordCallback listener) {
        // Only the view is checked here; a null listener fails later, at the onInitComplete call
        // below.
        if (recordView == null) {
            throw new NullPointerException("recording view can not be null");
        }
        VoiceRecordController controller = new VoiceRecordController(context, recordView, minDuration, maxDuration);
        // The listener is attached before onInitComplete, so the caller receives a controller that
        // is already wired to report results.
        controller.listener = new VoiceRecordListener(this, listener);
        // 初始化完成回调
        listener.onInitComplete(controller);

        return controller;
    }

    /**
     * 录音回调
     */
    public interface RecordCallback {
        /**
         * 录音完成回调
         *
         * @param recordPath     录音文件
         * @param recordDuration 录音时长
         */
        void onRecordComplete(String recordPath, int recordDuration);

        /**
         * 初始化完成回调
         *
         * @param controller 录音控制器
         */
        void onInitComplete(RecordControl controller);
    }
}
