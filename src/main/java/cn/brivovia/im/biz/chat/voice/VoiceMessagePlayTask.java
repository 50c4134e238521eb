/*
 * Plays one voice message chosen for auto-play, building its VoiceInfo from the message's audio
 * content and index.
 */
package cn.brivovia.im.biz.chat.voice;

import android.content.Context;

import cn.brivovia.im.biz.chat.codec.AudioContentCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfoFactory;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.library.task.PriorityTask;

final class VoiceMessagePlayTask extends PriorityTask {

    final ChatMessage message;

    final VoicePlayController controller;

    final Context context;

    VoiceMessagePlayTask(VoicePlayController controller, String name, int priority, ChatMessage message, Context context) {
        super(name, priority);
        this.controller = controller;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void run() {
        final AudioContentCodec.AudioContent content = (AudioContentCodec.AudioContent) message.getMessageContentInfo();
        // A message without audio content is left alone, which ends the auto-play chain.
        if (content != null) {
            VoiceInfo voiceInfo = VoiceInfoFactory.createVoiceInfo(context, message.getIndex(),
                    content.url, content.length);
            // When startDownload returns false, playback happens right here. When it returns true,
            // VoiceAutoPlayCallback does the same play, flag, save and refresh steps after the
            // download. Flag 1 keeps VoiceAutoPlayTask from choosing this message again.
            if (!VoicePlayController.startDownload(voiceInfo, new VoiceAutoPlayCallback(this, voiceInfo))) {
                controller.playLocal(null, voiceInfo);
                message.addCustomFlag(1);
                IMManager.InstanceHolder.getInstance().updateMessage(message, null);
                if (controller.adapter != null) {
                    controller.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
