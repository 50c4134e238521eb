/*
 * Carries one volume reading from the recorder thread to the UI thread and shows it on the view.
 * The reading is skipped once release has dropped the view.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.task.PriorityTask;

final class VolumeChangeTask extends PriorityTask {
    final VoiceRecordController controller;
    final int volume;

    VolumeChangeTask(VoiceRecordController controller, String taskName, int priority, int volume) {
        super(taskName, priority);
        this.controller = controller;
        this.volume = volume;
    }

    @Override
    public final void run() {
        if (controller.view != null) {
            controller.view.updateVolume(volume);
        }
    }
}
