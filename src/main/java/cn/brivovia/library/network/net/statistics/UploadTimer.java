/*
 * Schedules UploadTimerTask on a new Timer when constructed, repeating every uploadIntervalSecond
 * seconds.
 */
package cn.brivovia.library.network.net.statistics;

import java.util.Timer;
import java.util.TimerTask;

public final class UploadTimer {

    public UploadTimer() {
    }

    public Timer timer = new Timer();
    public TimerTask uploadTask = new UploadTimerTask(this);

    {
        // The interval is read once here; a value of 0 or less makes schedule throw.
        timer.schedule(uploadTask, NetStatsUploader.uploadIntervalSecond * 1000,
                NetStatsUploader.uploadIntervalSecond * 1000);
    }

}
