/*
 * Recorder callback for RecordDialog. When the recorder is ready it gives it to the record layout
 * and enables the button. When a clip finishes it stores the path and duration and fills voiceItem
 * for local playback.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.im.biz.common.voice.VoicePlayManager;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfoFactory;
import cn.brivovia.im.biz.common.voice.record.RecordControl;

final class RecordCallback implements VoicePlayManager.RecordCallback {
    private final RecordDialog owner;

    RecordCallback(RecordDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onInitComplete(RecordControl voiceRecorder) {
        owner.recordLayout.recordListener = voiceRecorder;
        owner.recordLayout.setEnabled(true);
    }

    @Override
    public void onRecordComplete(String savePath, int duration) {
        // Clearing voiceInfo switches the play button and tips from any earlier clip to the new
        // local one.
        owner.voiceInfo = null;
        // Play and done become usable only once a clip exists.
        owner.playButton.setClickable(true);
        owner.doneLayout.setClickable(true);
        owner.voicePath = savePath;
        owner.duration = duration;
        VoiceInfoFactory.fillVoiceInfo(owner.context, owner.voiceItem, -1, owner.voicePath, duration);
    }
}
