/*
 * Posted 200 ms after the countdown runs out. It hides the recording UI and cancels the timer,
 * then finishRecord queues the shutdown that keeps and reports the file.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.task.PriorityTask;

final class FinishDelayTask extends PriorityTask {
    final VoiceRecordController controller;

    FinishDelayTask(VoiceRecordController controller, String taskName, int priority) {
        super(taskName, priority);
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.resetView();
        controller.finishRecord();
    }
}
