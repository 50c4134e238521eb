/*
 * Connects the voice recorder to the chat panel. Once the recorder is ready, it gives the record
 * control to the record button. When a recording finishes, it builds an audio message from the
 * stored key and duration, sends it and reports the duration.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.codec.AudioContentCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.VoicePlayManager;
import cn.brivovia.im.biz.common.voice.record.RecordControl;

final class VoiceRecordCallback implements VoicePlayManager.RecordCallback {
    final ChatPanel owner;

    VoiceRecordCallback(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    @Override
    public final void onInitComplete(RecordControl recordControl) {
        this.owner.recordButton.recordControl = recordControl;
    }

    @Override
    public final void onRecordComplete(String bytesKey, int durationSec) {
        AudioContentCodec.AudioContent audioContent = new AudioContentCodec.AudioContent(bytesKey, durationSec);
        ChatMessage message = ChatMessage.makeSendMessage(this.owner.ownerUcid, this.owner.targetId, this.owner.getBizType(), 2, audioContent);
        this.owner.sendMessage(message);
        // The record listener is optional; the message is sent whether or not one is set.
        if (this.owner.recordListener != null) {
            this.owner.recordListener.onRecorded(durationSec);
        }
    }
}
