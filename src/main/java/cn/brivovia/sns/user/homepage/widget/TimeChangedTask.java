/*
 * Priority task that carries the elapsed time, whole seconds and label computed in
 * RecordingView.onTimeChanged, logs them, then writes the label into the owner's timeText. The
 * owner's bindView must have set timeText before the task runs.
 */
package cn.brivovia.sns.user.homepage.widget;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

final class TimeChangedTask extends PriorityTask {
    final RecordingView owner;
    final long timeMillis;
    final int seconds;
    final String text;

    TimeChangedTask(RecordingView owner, String taskName, int priority, long timeMillis, int seconds, final String text) {
        super(taskName, priority);
        this.owner = owner;
        this.timeMillis = timeMillis;
        this.seconds = seconds;
        this.text = text;
    }

    @Override
    public final void run() {
        StatLogger.log("RecordingView#onTimeChanged timeCost:" + this.timeMillis + ", total:30, remaindSecond:" + this.seconds);
        this.owner.timeText.setText(this.text);
    }
}
