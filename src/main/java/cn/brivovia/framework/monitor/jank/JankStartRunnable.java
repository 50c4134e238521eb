/*
 * Prepares jank monitoring. It starts or rolls over a one-day counting window in preferences,
 * copies the persisted counters into JankMonitor and applies the current native_jank config. When
 * that config enables monitoring, it queues JankStartTask to register the detector.
 */
package cn.brivovia.framework.monitor.jank;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class JankStartRunnable implements Runnable {

    final JankMonitor owner;

    JankStartRunnable(JankMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long ms = PrefManager.getInstance().getPrefs().getLong("prefs_key_jank_last_start_time", 0L);
        // A stored time of 0 means there is no window yet, so all four counters are zeroed and the
        // window starts now.
        if (ms == 0) {
            PrefManager.getInstance().getPrefs().putInt("prefs_key_un_jank_num", 0);
            PrefManager.getInstance().getPrefs().putInt("prefs_key_jank_num", 0);
            PrefManager.getInstance().getPrefs().putInt("prefs_key_anr_num", 0);
            PrefManager.getInstance().getPrefs().putInt("prefs_key_anr_stack_num", 0);
            PrefManager.getInstance().getPrefs().putLong("prefs_key_jank_last_start_time", System.currentTimeMillis());
        } else {
            long msn = System.currentTimeMillis() - ms;
            // 超过一天重置计数
            if (msn > 86400000L) {
                PrefManager.getInstance().getPrefs().putInt("prefs_key_un_jank_num", 0);
                PrefManager.getInstance().getPrefs().putInt("prefs_key_jank_num", 0);
                PrefManager.getInstance().getPrefs().putInt("prefs_key_anr_num", 0);
                PrefManager.getInstance().getPrefs().putInt("prefs_key_anr_stack_num", 0);
                PrefManager.getInstance().getPrefs().putLong("prefs_key_jank_last_start_time", System.currentTimeMillis());
            }
        }
        // Runs after any reset, so the in-memory counters match what was just stored.
        owner.unJankCount = PrefManager.getInstance().getPrefs().getInt("prefs_key_un_jank_num", 0);
        owner.jankCount = PrefManager.getInstance().getPrefs().getInt("prefs_key_jank_num", 0);
        owner.anrCount = PrefManager.getInstance().getPrefs().getInt("prefs_key_anr_num", 0);
        owner.anrStackCount = PrefManager.getInstance().getPrefs().getInt("prefs_key_anr_stack_num", 0);
        // The config is read here as well as in onNotify, so a value set before any push still
        // takes effect.
        String config = DynamicConfigCenter.getInstance().getString(JankMonitor.KEY_JANK);
        owner.applyConfig(config);
        // Registration itself is deferred to a NORMAL priority task, which checks
        // paListenerRegistered again.
        if (owner.paEnabled) {
            TaskExecutor.execute(
                    new JankStartTask(this,
                            "Jank[start]",
                            TaskPriority.NORMAL
                    )
            );
        }
    }
}
