package cn.brivovia.gamemanager.system.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * Keeps the background services running: on its action it starts each service of services that
 * is not running (CheckServiceTask) and, when one had stopped, checks again later.
 */
public class CheckService extends Service {
    public static final String action = "cn.brivovia.gamemanager.system.service.check";
    /** How long until the next check after a service had to be restarted. */
    static final long INTERVAL = 30 * 60 * 1000L;
    static final Class[] services = {NotificationsPushService.class};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            TaskExecutor.execute(new CheckServiceTask(this, TaskPriority.LOW, TaskPriorityLevel.LOWER, intent, getApplicationContext()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks for one more check after INTERVAL.
     */
    static void scheduleNext(Context context) {
        Intent intent = new Intent(context, CheckService.class);
        intent.setAction(action);
        PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, pending);
        }
    }
}
