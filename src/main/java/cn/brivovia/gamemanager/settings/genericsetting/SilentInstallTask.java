/*
 * Checks for root access when silent install is switched on. With root, it stores silent_install
 * as true and counts two stats. Without root, it queues a RootDeniedTask at UI priority to uncheck
 * the toggle and counts a different stat.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.widget.CompoundButton;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ShellUtils;

final class SilentInstallTask extends PriorityTask {
    final DownloadSettingsFragment fragment;
    final CompoundButton buttonView;

    SilentInstallTask(DownloadSettingsFragment downloadSettingsFragment, int i, TaskPriorityLevel priority, CompoundButton compoundButton) {
        super(i, priority);
        this.fragment = downloadSettingsFragment;
        this.buttonView = compoundButton;
    }

    @Override
    public final void run() {
        if (ShellUtils.checkRootAccess()) {
            // Only the success path writes the preference, so a denied check leaves the stored
            // value as it was.
            PrefManager.getInstance().getPrefs().putBoolean("silent_install", true);
            StatAggregator.getInstance().incrementCount("btn_turnon`xzaz_jmaz`y`");
            StatAggregator.getInstance().incrementCount("btn_turnon`xzaz_jmaz``");
            return;
        }
        // The button is changed from a separate UI-priority task rather than from this one.
        TaskExecutor.execute(new RootDeniedTask(this, "DownloadSettingsFragment[onCheckedChanged#run]", TaskPriority.UI));
        StatAggregator.getInstance().incrementCount("btn_turnon`xzaz_jmaz`n`");
    }
}
