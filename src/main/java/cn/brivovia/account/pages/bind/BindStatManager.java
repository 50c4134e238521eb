/*
 * Collects one bind-sequence stats event through a process-wide singleton and reports it along
 * with timing. startBind creates the event body. Until it runs, recordStat silently drops every
 * value, including the one that startAutoBind records. Each "where" value is also appended to a
 * dash-joined path: where 5 then where 11 builds "5-11-", which is reported as "5-11". reportBind
 * adds the elapsed time and the path, then sends the event. The static reportBindRequest sends a
 * separate event of its own.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

public class BindStatManager {
    /**
     * Created lazily on first getInstance call and never replaced.
     */
    private static BindStatManager instance;
    /**
     * Null until startBind, and replaced by each later startBind.
     */
    private WaEventBody eventBody;
    /**
     * Holds the start times and the path. startBind replaces the event body but keeps this object,
     * so its path keeps growing across bind attempts.
     */
    private BindTiming timing = new BindTiming();

    public static synchronized BindStatManager getInstance() {
        if (instance == null) {
            synchronized (BindStatManager.class) {
                if (instance == null) {
                    instance = new BindStatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the clock that endAutoBind measures from.
     */
    public final synchronized void startAutoBind() {
        if (this.timing == null) {
            this.timing = new BindTiming();
        }
        this.timing.autoStartTime = System.currentTimeMillis();
        recordStat("start_time_for_auto", Long.valueOf(this.timing.autoStartTime));
    }

    /**
     * Each segment is followed by "-". reportBind trims only the last one.
     */
    private synchronized void appendPath(String segment) {
        if (this.timing != null) {
            if (this.timing.path == null) {
                this.timing.path = new StringBuffer();
            }
            this.timing.path.append(segment).append("-");
        }
    }

    /**
     * Starts a fresh event body, so keys recorded earlier go into the old body and are not
     * reported.
     */
    public final synchronized void startBind() {
        this.eventBody = WaEventBody.forAction("act_auto_phone_bind_sequence");
        if (this.timing == null) {
            this.timing = new BindTiming();
        }
        this.timing.startTime = System.currentTimeMillis();
        recordStat("start_time", Long.valueOf(this.timing.startTime));
    }

    /**
     * A null key is ignored, and so is any call made before startBind.
     */
    private synchronized void recordStat(String key, String value) {
        if (!(this.eventBody == null || key == null)) {
            this.eventBody.putSanitized(key, value);
            // every "where" value is also collected into the path reported at the end
            if ("where".equals(key)) {
                appendPath(value);
            }
        }
    }

    /**
     * The int is turned into its decimal string, so recordStat("where", 11) appends "11" to the
     * path.
     */
    public final synchronized void recordStat(String key, int value) {
        recordStat(key, String.valueOf(value));
    }

    private synchronized void recordStat(String key, Long value) {
        recordStat(key, String.valueOf(value));
    }

    /**
     * Result 3 marks a cancel. The event is then sent at once.
     */
    public final synchronized void cancelBind() {
        recordStat("result", 3);
        reportBind();
    }

    /**
     * Adds where 11 to the path before the path is written into the event.
     */
    public final synchronized void completeBind() {
        recordStat("where", 11);
        recordStat("result", 1);
        reportBind();
    }

    /**
     * Measures from autoStartTime. If startAutoBind never ran, that time is 0 and the duration is
     * the raw clock value.
     */
    public final synchronized void endAutoBind() {
        if (this.timing != null) {
            recordStat("duration_time_for_auto", Long.valueOf(System.currentTimeMillis() - this.timing.autoStartTime));
            recordStat("result", 1);
            recordStat("where", 11);
            reportBind();
        }
    }

    /**
     * Does not clear the event body or the path, so a later report sends the same keys again
     * unless startBind runs in between.
     */
    private synchronized void reportBind() {
        if (this.timing != null) {
            recordStat("duration_time", Long.valueOf(System.currentTimeMillis() - this.timing.startTime));
            // The path must be non-empty before its last character is removed. An empty buffer
            // would make substring fail at end index -1.
            if (!(this.timing.path == null || this.timing.path.length() <= 0)) {
                // drop the trailing "-" separator from the reported text only
                recordStat("path", this.timing.path.substring(0, this.timing.path.length() - 1));
            }
            if (this.eventBody == null) {
                // A body created here is empty, because the values recorded above were dropped
                // while it was null.
                this.eventBody = WaEventBody.forAction("act_auto_phone_bind_sequence");
            }
            WaStats.statEvent("ctGuild", this.eventBody);
        }
    }

    /**
     * Builds a fresh event on each call, independent of the sequence event, holding the three ints
     * as strings.
     */
    public static void reportBindRequest(String action, int bizType, int bizTypeStep, int statusCode) {
        WaEventBody event = WaEventBody.forAction(action);
        event.putSanitized("bizType", String.valueOf(bizType));
        event.putSanitized("bizTypeStep", String.valueOf(bizTypeStep));
        event.putSanitized("statusCode", String.valueOf(statusCode));
        WaStats.statEvent("ctGuild", event);
    }

    /**
     * Inner (non-static) class whose fields are only read and written under the manager's lock.
     */
    final class BindTiming {
        long startTime;
        long autoStartTime;
        StringBuffer path;

        BindTiming() {
        }
    }
}
