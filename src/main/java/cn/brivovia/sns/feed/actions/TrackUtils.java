package cn.brivovia.sns.feed.actions;

import android.os.SystemClock;
import android.util.SparseArray;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Timing and behaviour stats of the feed pages. Each feed type (0 all, 1 following, 2 guild,
 * 3 nearby) has its own session from statEnter; steps are logged with the time since then, and
 * the milestones (first show, cache shown, refresh result, post, exit) go out as stats.
 */
public final class TrackUtils {

    private static final SparseArray<Long> SESSION_START = new SparseArray<>();
    private static final SparseArray<Long> REFRESH_START = new SparseArray<>();

    private TrackUtils() {
    }

    /** The stat tag of a feed type, e.g. "all_dt-qb". */
    static String tag(int feedType) {
        switch (feedType) {
            case 0:
                return "all_dt-qb";
            case 1:
                return "all_dt-gz";
            case 2:
                return "all_dt-ghq";
            case 3:
                return "all_dt-fj";
            default:
                return "all_dt";
        }
    }

    private static long elapsed(SparseArray<Long> starts, int feedType) {
        Long start = starts.get(feedType);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }

    /** Starts the session of a feed page. */
    public static void statEnter(int feedType) {
        SESSION_START.put(feedType, SystemClock.elapsedRealtime());
        StatAggregator.getInstance().addStat("page_enter", tag(feedType));
    }

    /** Logs a step of building or loading the page, with the time since statEnter. */
    public static void trackStep(int feedType, String step) {
        StatLogger.debug("feed[%d] %s +%dms", feedType, step, elapsed(SESSION_START, feedType));
    }

    /** The list was first shown. */
    public static void trackFirstShow(int feedType) {
        StatAggregator.getInstance().addStatWithExtra("first_show", tag(feedType), String.valueOf(elapsed(SESSION_START, feedType)));
    }

    /** The cached page was shown before the network answer. */
    public static void trackCacheLoaded(int feedType) {
        StatAggregator.getInstance().addStatWithExtra("cache_show", tag(feedType), String.valueOf(elapsed(SESSION_START, feedType)));
    }

    /** The list is loaded again because a new location came. */
    public static void trackLocationReload(int feedType) {
        StatAggregator.getInstance().addStat("location_reload", tag(feedType));
    }

    /** A refresh request went out. */
    public static void statRefreshRequest(int feedType) {
        REFRESH_START.put(feedType, SystemClock.elapsedRealtime());
    }

    /** A refresh ended: success, and the code (200 data, 201 empty, or the error code). */
    public static void statRefreshResult(int feedType, boolean success, int code) {
        StatAggregator.getInstance().addStatWithExtras("refresh_result", tag(feedType), success ? "y" : "n",
                code + ":" + elapsed(REFRESH_START, feedType));
        REFRESH_START.remove(feedType);
    }

    /** A publish from the feed page ended. */
    public static void statPostEnd(int feedType) {
        StatAggregator.getInstance().addStat("post_end", tag(feedType));
    }

    /** The feed page was left, and why. */
    public static void statExit(int feedType, String reason) {
        StatAggregator.getInstance().addStatWithExtras("page_exit", tag(feedType), reason,
                String.valueOf(elapsed(SESSION_START, feedType)));
        SESSION_START.remove(feedType);
    }

    /** The user moved on to another scene (chat, post, news) from the feed. */
    public static void trackScene(String scene) {
        StatAggregator.getInstance().addStat(scene, "all_dt");
    }
}
