/*
 * Handles an encoder error on the UI thread. It marks the controller as failed so a later
 * stopRecord is ignored, frees the upload lock so a new take can start, discards the recording and
 * shows a toast.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class InitFailTask extends PriorityTask {
    final VoiceRecordController controller;

    InitFailTask(VoiceRecordController controller, String taskName, int priority) {
        super(taskName, priority);
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.hasError = true;
        controller.uploadPending = false;
        controller.cancelRecord();
        ToastUtil.showToast(R.string.im_chat_voice_recorder_initial_fail);
    }
}
