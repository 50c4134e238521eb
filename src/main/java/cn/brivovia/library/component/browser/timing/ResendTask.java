/*
 * Runs the delayed second attempt. It rebuilds the tracker's log from the current fields and sends
 * it without allowing another retry.
 */
package cn.brivovia.library.component.browser.timing;

import android.util.Log;

final class ResendTask implements Runnable {
    final H5TimeTracker tracker;

    ResendTask(H5TimeTracker t) {
        this.tracker = t;
    }

    @Override
    public final void run() {
        Log.i("H5TimeInfo", "Send again.");
        this.tracker.sendOrRetry(this.tracker.buildLog(), false);
    }
}
