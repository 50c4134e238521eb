/*
 * Delivers a finished take on the UI thread. Here duration is the listener's onRecordStop result,
 * or -1 when the file was too small or no listener was set. Afterwards it clears the controller's
 * path, duration and upload lock, so startRecord accepts a new take.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class RecordResultTask extends PriorityTask {
    final VoiceRecordController controller;
    final int duration;

    RecordResultTask(VoiceRecordController controller, String taskName, int priority,
                     int duration) {
        super(taskName, priority);
        this.controller = controller;
        this.duration = duration;
    }

    @Override
    public final void run() {
        if (duration == -1) {
            // 录音有问题
            ToastUtil.showToastText(controller.context.getString(R.string.im_chat_voice_recorder_working_fail));
        } else if (controller.listener != null) {
            // Rounded to whole seconds and capped at the limit. With maxDuration 60000, 60600 ms
            // rounds to 61; 61000 exceeds 60000, so 60 is passed.
            int time = (int) Math.round(duration / 1000d);/* duration单位为毫秒 */
            if (time * 1000 > controller.maxDuration) {/* maxDuration单位为毫秒 */
                time = controller.maxDuration / 1000;
            }
            controller.listener.onRecordEnd(controller.cachePath, time);
        }
        controller.cachePath = null;
        controller.uploadPending = false;
        controller.duration = 0;
    }
}
