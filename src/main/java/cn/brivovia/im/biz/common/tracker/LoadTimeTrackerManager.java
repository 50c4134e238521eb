package cn.brivovia.im.biz.common.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the load time trackers of the chat screens.
 */
public final class LoadTimeTrackerManager {

    private static final LoadTimeTrackerManager INSTANCE = new LoadTimeTrackerManager();

    private final List<LoadTimeTracker> running = new ArrayList<LoadTimeTracker>();

    public static LoadTimeTrackerManager getInstance() {
        return INSTANCE;
    }

    /** A tracker for the screen, started now. */
    public synchronized LoadTimeTracker track(Object screen) {
        LoadTimeTracker tracker = new LoadTimeTracker(screen.getClass().getSimpleName());
        running.add(tracker);
        return tracker;
    }

    synchronized void remove(LoadTimeTracker tracker) {
        running.remove(tracker);
    }
}
