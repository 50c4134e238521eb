/*
 * Applies a freshly read download count to the button. A rise in count, or tipsDisabled being set,
 * shows the new count as the badge; otherwise the badge is set to 0.
 */
package cn.brivovia.library.uilib.generic;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.PriorityTask;

final class DownloadCountUpdateTask extends PriorityTask {

    final DownloadCountTask parentTask;
    final int newCount;

    DownloadCountUpdateTask(DownloadCountTask parentTask, String taskName, int priority, int newCount) {
        super(taskName, priority);
        this.parentTask = parentTask;
        this.newCount = newCount;
    }

    @Override
    public void run() {
        // The comparison uses the old stored count, so storing must come after it: stored 3 and
        // new 5 shows badge 5, while stored 5 and new 5 shows 0.
        if (parentTask.button.downloadCount < newCount || ActionDownloadManagerButton.tipsDisabled) {
            if (!ActionDownloadManagerButton.tipsDisabled) {
                // The flag is written only when the count rose and tipsDisabled is unset.
                PrefManager.getInstance().getPrefs().putBoolean("prefs_toolbar_download_tips_flag", true);
            }
            ActionDownloadManagerButton.resetTipsState();
            parentTask.button.downloadCount = newCount;
            parentTask.button.updateBadge(parentTask.button.downloadCount);
            return;
        }
        parentTask.button.updateBadge(0);
        parentTask.button.downloadCount = newCount;
    }
}
