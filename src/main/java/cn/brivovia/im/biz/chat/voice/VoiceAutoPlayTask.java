/*
 * Searches the chat adapter for the next voice message to auto-play and posts a
 * VoiceMessagePlayTask for it on the UI thread.
 */
package cn.brivovia.im.biz.chat.voice;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * 自动播放下一条语音
 */
final class VoiceAutoPlayTask extends PriorityTask {

    final int currentIndex;

    final VoicePlayController controller;

    VoiceAutoPlayTask(VoicePlayController controller, int priority, TaskPriorityLevel taskPriority, int currentIndex) {
        super(priority, taskPriority);
        this.controller = controller;
        this.currentIndex = currentIndex;
    }

    @Override
    public final void run() {
        VoicePlayController mr = this.controller;
        int index = this.currentIndex;
        if (mr.listView != null && mr.adapter != null) {
            int size = mr.adapter.getCount();
            if (size != 0) {
                // Messages are scanned in adapter order, and the first one with index of at least
                // currentIndex + 1 wins. E.g. after index 5, an own voice message at 6 is skipped
                // and someone else's unplayed one at 7 is chosen.
                int targetIndex = index + 1;
                ChatMessage message;
                for (int i = 0; i < size; i++) {
                    message = mr.adapter.getMessage(i);
                    // 别人发来的、尚未自动播放过的语音消息
                    if (message != null && message.getIndex() >= targetIndex && !message.isOwner()
                            && message.getContentType() == 2 && !message.hasCustomFlag(1)) {
                        Context context = mr.listView.getContext();
                        TaskExecutor.executeOnUiThread(new VoiceMessagePlayTask(mr, "VoiceListPlayController[invokeOnUiThread]",
                                TaskPriority.UI, message, context));
                        // Only one message is queued per run; if none fits, auto-play stops.
                        return;
                    }
                }
            }
        }
    }
}
