/*
 * Background task that waits two seconds, then restarts each service listed in
 * CheckService.services that is not running. It does this only when the intent's action equals
 * CheckService.action, and schedules the next check only if at least one service had to be
 * started.
 */
package cn.brivovia.gamemanager.system.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

/**
 * 检测服务是否关闭任务
 */
final class CheckServiceTask extends PriorityTask {

    final CheckService service;
    final Intent intent;
    final Context context;

    CheckServiceTask(CheckService service, int priority, TaskPriorityLevel priority2, Intent intent, Context context) {
        super(priority, priority2);
        this.service = service;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        // Blocks the worker thread for two seconds before checking, so this must run off the main
        // thread.
        SystemClock.sleep(2000);
        // The intent must carry an action, because getAction() is dereferenced directly.
        if (intent.getAction().equals(CheckService.action)) {
            Boolean request = false;
            for (Class c : CheckService.services) {
                boolean isRun = ToastUtil.isServiceRunning(context, c.getName());
                if (!isRun) {
                    Intent intent = new Intent(context, c);
                    context.startService(intent);
                    request = true;
                }
            }
            // If every service was already running, nothing is rescheduled and the chain of checks
            // stops here.
            if (request) {
                CheckService.scheduleNext(context);
            }
        }
    }

}
