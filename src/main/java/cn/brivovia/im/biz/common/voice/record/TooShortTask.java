/*
 * Runs on the UI thread after InterruptRecordTask has discarded the recording. It sets the shared
 * too-short flag, restores the view through the interrupting task's controller and shows a
 * too-short toast.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class TooShortTask extends PriorityTask {
    final InterruptRecordTask task;

    TooShortTask(InterruptRecordTask task, String taskName, int priority) {
        super(taskName, priority);
        this.task = task;
    }

    @Override
    public final void run() {
        VoiceRecordController.tooShort = true;
        task.controller.resetView();
        ToastUtil.showToast(R.string.im_chat_voice_record_too_short);
    }
}
