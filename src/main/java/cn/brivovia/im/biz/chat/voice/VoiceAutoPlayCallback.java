/*
 * Handles the download result of a voice message queued for auto-play. Once downloaded, it plays
 * the file, marks the message with custom flag 1 so VoiceAutoPlayTask skips it, saves the message
 * and refreshes the list. On failure, it looks for the next message.
 */
package cn.brivovia.im.biz.chat.voice;

import cn.brivovia.im.biz.common.voice.VoiceDownloader;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

final class VoiceAutoPlayCallback implements VoiceDownloader.DownloadListener2 {

    final VoiceMessagePlayTask task;

    final VoiceInfo tag;

    VoiceAutoPlayCallback(VoiceMessagePlayTask task, VoiceInfo tag) {
        this.task = task;
        this.tag = tag;
    }

    @Override
    public final void onDownloaded() {
        task.controller.playLocal(null, tag);
        task.message.addCustomFlag(1);
        IMManager.InstanceHolder.getInstance().updateMessage(task.message, null);
        if (task.controller.adapter != null) {
            task.controller.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDownloadFailed() {
        // The search starts after tag.id, so the chain continues past the failed message.
        TaskExecutor.execute(new VoiceAutoPlayTask(task.controller, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, tag.id));
    }
}
