/*
 * Clears the stored search history and the app cache, then hands the freed size to a
 * CacheClearedTask so the result can be reported. The fragment reference supplies the application
 * context used by both this task and the follow-up one.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import cn.brivovia.library.storage.cache.CacheCleaner;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.sharedpref.SharedPrefManager;

final class CacheClearTask extends PriorityTask {
    final CommonSettingsFragment fragment;

    CacheClearTask(CommonSettingsFragment commonSettingsFragment, int i, TaskPriorityLevel priority) {
        super(i, priority);
        this.fragment = commonSettingsFragment;
    }

    @Override
    public final void run() {
        long cacheSize;
        SharedPrefManager.getInstance();
        SharedPrefManager.getSharedPrefs().remove("search_history");
        // The size returned here is carried unchanged into the follow-up task, which formats it
        // for the toast.
        cacheSize = CacheCleaner.clearCache(this.fragment.mApp);
        TaskExecutor.execute(new CacheClearedTask(this, "CommonSettingsFragment[onClick#run]", TaskPriority.DEFAULT, cacheSize));
    }
}
