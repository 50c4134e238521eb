/*
 * Writes a given check time to the loader's preferences under the last-check-time key.
 * DynamicConfigCenter posts it with a delay in the core process after loading assets whose time is
 * newer than the saved one.
 */
package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.library.task.PriorityTask;

final class SaveCheckTimeTask extends PriorityTask {

    final DynamicConfigLoader loader;

    final long checkTime;

    SaveCheckTimeTask(DynamicConfigLoader loader, String tag, int priority, long checkTime) {
        super(tag, priority);
        this.loader = loader;
        this.checkTime = checkTime;
    }

    @Override
    public final void run() {
        loader.storage.putLong("prefs_dynamic_config_last_check_time", checkTime);
    }
}
