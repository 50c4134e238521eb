/*
 * Runs after an audio upload in the background. It moves the recorded voice file to the path that
 * VoiceFiles derives from the content URL, then accepts the preprocess step whether or not the
 * rename happened.
 */
package cn.brivovia.im.biz.chat;

import java.io.File;

import cn.brivovia.im.biz.common.voice.VoiceFiles;
import cn.brivovia.library.task.PriorityTask;

final class AudioRenameTask extends PriorityTask {

    final AudioUploadCallback owner;

    AudioRenameTask(AudioUploadCallback owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        String newPath = VoiceFiles.getVoiceFilePath(owner.context, owner.content.url);
        if (owner.file.exists()) {
            owner.file.renameTo(new File(newPath));
        }
        if (owner.callback != null) {
            owner.callback.onAccepted();
        }
    }
}
