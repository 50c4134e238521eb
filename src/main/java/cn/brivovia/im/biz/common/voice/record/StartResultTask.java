/*
 * Applies PrepareRecordTask's result on the UI thread. On success it clears the too-short flag,
 * replaces any running countdown and sets startTime, which stopRecord uses to tell a started take
 * from one still preparing. On failure it sets the too-short flag, discards the take and toasts
 * the message from the Pair.
 */
package cn.brivovia.im.biz.common.voice.record;

import android.os.SystemClock;
import android.util.Pair;

import cn.brivovia.im.biz.common.util.MainThreadCountDownTimer;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

final class StartResultTask extends PriorityTask {
    final VoiceRecordController controller;
    final Pair<Boolean, String> result;

    StartResultTask(VoiceRecordController controller, String taskName, int priority,
                    Pair<Boolean, String> result) {
        super(taskName, priority);
        this.controller = controller;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result.first) {
            VoiceRecordController.tooShort = false;
            controller.cancelCountDown();
            controller.startTime = System.currentTimeMillis();
            controller.countDownTimer = controller.new RecordCountDown(
                    controller.maxDuration);
            // 启动计时器
            MainThreadCountDownTimer timer = controller.countDownTimer;
            timer.cancelled = false;
            // A limit of one second or less finishes at once without ticking. Otherwise the end
            // time is fixed on the elapsed-realtime clock and the view shows the full time now.
            // The first tick message, what 1 (the one cancelCountDown removes), is sent a second
            // later.
            if (timer.millisInFuture <= 1000L) {
                timer.onFinish();
                return;
            }
            timer.stopTimeInFuture = SystemClock.elapsedRealtime() + timer.millisInFuture;
            timer.handler.sendMessageDelayed(timer.handler.obtainMessage(1), 1000L);
            timer.onTick(timer.millisInFuture);
        } else {
            VoiceRecordController.tooShort = true;
            controller.cancelRecord();
            ToastUtil.showToastText(result.second);
        }
    }
}
