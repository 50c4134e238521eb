/*
 * Builds push-related stat events. Page-view events go through reportCorePageView, which tags them
 * with ev_ct agoo_client and counts them under corepv. Register and bind results are sent as
 * ctAgoo items filled by AgooWaItem.
 */
package cn.brivovia.agoo.stat;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;

public final class AgooStats {
    private static void reportStat(WaEventBody eventBody, String... extras) {
        WaStats.statItem("ctAgoo", new AgooWaItem(), eventBody, extras);
    }

    public static void reportCorePageView(WaEventKey eventKey) {
        eventKey.putSanitized("ev_ct", "agoo_client");
        WaStats.statCount("corepv", eventKey);
    }

    public static void reportRegisterResult(String deviceId, String req) {
        WaEventBody event = WaEventBody.forAction("register_result");
        // A code longer than 20 characters is cut to its first 19, while a code of exactly 20 is
        // kept. req must not be null, because its length is read.
        if (req.length() > 20) {
            req = req.substring(0, 19);
        }
        event.putSanitized("error_code", req);
        event.putSanitized("device_id", deviceId);
        reportStat(event, new String[0]);
    }

    public static void reportBindResult(boolean isRetry, String error) {
        WaEventBody event = WaEventBody.forAction("bind_result");
        // Null is allowed here. The retry-overtimes message, 30 characters long, is stored as
        // 3:Bind fail on retr, and the timeout message, 22 characters long, as 2:Bind fail on
        // time.
        if (error != null && error.length() > 20) {
            error = error.substring(0, 19);
        }
        event.putSanitized("error_code", error);
        event.putSanitized("retry", isRetry ? "1" : "0");
        reportStat(event, new String[0]);
    }

    public static void reportError(String errorCode) {
        WaEventKey event = WaEventKey.forAction("agoo_er");
        event.putSanitized("error_code", errorCode);
        reportCorePageView(event);
    }
}
