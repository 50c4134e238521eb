/*
 * Keeps listeners per event id as weak references and delivers a notification to those still
 * alive, by list index and on the calling thread. DefaultNavigator registers and removes entries
 * directly on observers. Any listener taking more than 2000 ms is logged and reported to
 * PerfReporter under the ctPerf key.
 */
package cn.brivovia.genericframework.basic;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局事件中心
 */
public final class NotificationCenter {

    /**
     * The map is concurrent, but each per-id ArrayList is not. Cleared weak references stay in
     * their list and are skipped.
     */
    Map<String, ArrayList<WeakReference<NotificationListener>>> observers = new ConcurrentHashMap<String, ArrayList<WeakReference<NotificationListener>>>();

    public Handler handler;

    final void dispatch(Notification2 notification) {

        ArrayList<WeakReference<NotificationListener>> observerList = observers.get(notification.id);
        if (observerList != null) {

            // The size is read once. If the list shrinks during the loop, get(i) throws and the
            // outer catch ends dispatch for the remaining listeners. Entries added meanwhile wait
            // for the next dispatch.
            int observerSize = observerList.size();
            for (int i = 0; i < observerSize; i++) {
                try {
                    WeakReference<NotificationListener> currentObserver = observerList.get(i);
                    if (currentObserver != null) {
                        NotificationListener currentListener = currentObserver.get();
                        if (currentListener != null) {
                            final long start = SystemClock.elapsedRealtime();
                            // A listener's exception is logged and the loop continues; the time
                            // spent still counts toward the slowness check.
                            try {
                                currentListener.onNotify(notification);
                            } catch (Exception e) {
                                Log.e("NotificationCenter", e.toString());
                            }
                            final long interval = SystemClock.elapsedRealtime() - start;
                            // For example, a listener taking 2500 ms gives interval 2500 and one
                            // report, while exactly 2000 gives none.
                            if (interval > 2000L) {
                                Map<String, String> stat = new HashMap<String, String>();
                                stat.put("key_jank_type", "key_ntf_jank");
                                stat.put("key_ntf_id", notification.id);
                                stat.put("key_ntf_class", currentListener.getClass().getSimpleName());
                                stat.put("key_jank_interval", String.valueOf(interval));
                                Log.e("NotificationCenter", "Notification处理超过2秒 " + stat.toString());

                                PerfReporter statService = ServiceLocator.getInstance().getService(PerfReporter.class);
                                statService.report("ctPerf", stat);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("NotificationCenter", ex.toString());
                    return;
                }
            }
        }
    }

}
