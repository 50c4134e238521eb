/*
 * Queued by stopRecord when the press ends before the timer has started. On the action queue it
 * stops the recorder, which discards the file, then posts TooShortTask to the UI thread.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class InterruptRecordTask implements Runnable {
    final VoiceRecordController controller;

    InterruptRecordTask(VoiceRecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.recorder.stopRecording();
        TaskExecutor.runOnUiThread(new TooShortTask(this,
                "VoiceRecordController[interruptRecord]",
                TaskPriority.UI));
    }
}
