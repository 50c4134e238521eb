/*
 * Registers jank and ANR listeners with the crash SDK's detector, at most once per JankMonitor,
 * and marks the monitor as registered.
 */
package cn.brivovia.framework.monitor.jank;

import android.os.Looper;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

final class JankStartTask extends PriorityTask {

    final JankStartRunnable owner;

    JankStartTask(JankStartRunnable owner, String name, int priority) {
        super(name, priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        StatLogger.info("Jank#start");
        // Skips everything if already registered, so repeated starts from onNotify and
        // JankStartRunnable add no second listener.
        if (!owner.owner.paListenerRegistered) {
            owner.owner.detector = com.uc.crashsdk.jank.JankDetector.getInstance();
            // With no detector instance nothing is registered and the flag stays false, so a later
            // start can try again.
            if (owner.owner.detector != null) {
                owner.owner.detector.start();
                owner.owner.detector.setJankListener(new JankCallback(owner.owner));
                StatLogger.info("Jank#registerPAANRListener anrTime:%d", owner.owner.anrTimeoutMs);
                // The ANR listener is given the main looper thread's id and the anrTimeoutMs value
                // at this moment.
                owner.owner.detector.registerAnrListener(owner.owner.context, new AnrCallback(owner.owner), owner.owner.anrTimeoutMs, Looper.getMainLooper().getThread().getId());
                // Set only after all three detector calls return.
                owner.owner.paListenerRegistered = true;
            }
        }
    }
}
