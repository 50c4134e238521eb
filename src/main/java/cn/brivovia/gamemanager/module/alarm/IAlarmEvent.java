package cn.brivovia.gamemanager.module.alarm;

import android.os.Parcelable;

/**
 * A job run by BrivoViaAlarmController: on each check, handleAlarmEvent runs when checkTime says
 * the alarm is due.
 */
public interface IAlarmEvent extends Parcelable {
    boolean checkTime(int alarmType);

    void handleAlarmEvent(int alarmType);
}
