/*
 * Adapts recorder events for VoicePlayManager. It stops any voice playback when recording
 * initializes, measures the finished file's duration, and passes the path and duration to the
 * caller's RecordCallback.
 */
package cn.brivovia.im.biz.common.voice;

import cn.brivovia.im.biz.common.voice.playback.AudioPlayer;
import cn.brivovia.im.biz.common.voice.record.VoiceRecordController;

final class VoiceRecordListener implements VoiceRecordController.RecordListener {
    final VoicePlayManager manager;
    final VoicePlayManager.RecordCallback callback;

    VoiceRecordListener(VoicePlayManager self, VoicePlayManager.RecordCallback listener) {
        this.manager = self;
        this.callback = listener;
    }

    @Override
    public final void onRecordInit() {
        // Passing true also resets the player's stream to music.
        AudioPlayer.getInstance(this.manager.context).stopPlayback(true);
    }

    @Override
    public final int onRecordStop(String path) {
        AudioPlayer.getInstance(this.manager.context);
        // Returns -1 when the file cannot be opened or prepared.
        return AudioPlayer.getFileDuration(path);
    }

    @Override
    public final void onRecordEnd(String audioFile, int duration) {
        this.callback.onRecordComplete(audioFile, duration);
    }
}
