/*
 * Runnable that records a "noInit" framework event through WaStats, for use when a message arrives
 * before IM initialization.
 */
package cn.brivovia.modules.floating;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

final class FrameworkExceptionReporter implements Runnable {
    final FloatProxyService service;

    FrameworkExceptionReporter(FloatProxyService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        WaEventBody body = WaEventBody.forAction("action_framework_exp");
        body.putSanitized("framework", "noInit");
        WaStats.statEvent("ctPerf", body);
    }
}
