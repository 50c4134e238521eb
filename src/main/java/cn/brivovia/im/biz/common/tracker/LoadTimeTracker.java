package cn.brivovia.im.biz.common.tracker;

import android.os.SystemClock;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * Measures how long a screen takes to show its data: named marks from the start, logged at the
 * end.
 */
public final class LoadTimeTracker {

    final String name;

    private final long start = SystemClock.elapsedRealtime();

    private final StringBuilder marks = new StringBuilder();

    LoadTimeTracker(String name) {
        this.name = name;
    }

    public void mark(String label) {
        marks.append(label).append('=').append(SystemClock.elapsedRealtime() - start).append("ms ");
    }

    public void end() {
        StatLogger.debug("load time of %s: %s", name, marks.toString());
        LoadTimeTrackerManager.getInstance().remove(this);
    }
}
