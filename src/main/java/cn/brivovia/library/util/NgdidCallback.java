/*
 * Receives the outcome of an ngdid generation and reports it three ways: a log line, an entry in
 * the behaviour stat aggregator, and a forced WA count event. Both paths attach the finish time
 * and the milliseconds elapsed since startTime, along with either the generated id or the status,
 * error code and message.
 */
package cn.brivovia.library.util;

import cn.brivovia.gamemanager.ngdid.NgdidGenerator;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;

final class NgdidCallback implements NgdidGenerator.ConversationRefreshListener {
    /**
     * Subtracted from System.currentTimeMillis, so it must be an epoch-millisecond time from the
     * same clock: a start of 1000 and a finish of 1350 report a Duration of "350".
     */
    final long startTime;

    NgdidCallback(long j) {
        this.startTime = j;
    }

    @Override
    public final void onGenerateFinished(String ngdid) {
        StatLogger.log("onGenerateFinished ngdid=" + ngdid, new Object[0]);
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - this.startTime;
        // The aggregator entry carries the id, the finish time and the duration as positional
        // extras.
        StatAggregator.getInstance().addStatWithExtras("NGDIDGenerator", ngdid, String.valueOf(currentTimeMillis), String.valueOf(duration));
        WaEventKey eventKey = WaEventKey.forAction("NGDIDGenerator");
        eventKey.putSanitized("NGDID", ngdid);
        eventKey.putSanitized("CreateTime", String.valueOf(currentTimeMillis));
        eventKey.putSanitized("Duration", String.valueOf(duration));
        WaStats.statCount("forced", eventKey);
    }

    @Override
    public final void onGenerateError(int status, int error, String errorMsg) {
        // The %d placeholders are filled from boxed integers.
        StatLogger.log("onGenerateError status:%d, error:%d, errorMsg:%s", Integer.valueOf(status), Integer.valueOf(error), errorMsg);
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - this.startTime;
        // This aggregator entry carries status, error code and message; the timing values only go
        // into the WA event below.
        StatAggregator.getInstance().addStatWithExtras("NGDIDGeneratorError", String.valueOf(status), String.valueOf(error), errorMsg);
        WaEventKey eventKey = WaEventKey.forAction("NGDIDGeneratorError");
        eventKey.putSanitized("Status", String.valueOf(status));
        eventKey.putSanitized("Error", String.valueOf(error));
        eventKey.putSanitized("ErrorMsg", errorMsg);
        eventKey.putSanitized("CreateTime", String.valueOf(currentTimeMillis));
        eventKey.putSanitized("Duration", String.valueOf(duration));
        WaStats.statCount("forced", eventKey);
    }
}
