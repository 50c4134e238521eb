/*
 * Background task that resolves the platform's URLs, then posts ShareDoneTask to the UI thread.
 */
package cn.brivovia.share.core;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

/** 分享任务 */
final class ShareTask extends PriorityTask
{
    final AbstractPlatform platform;

    ShareTask(AbstractPlatform platform, int key, TaskPriorityLevel priority)
    {
        super(key, priority);
        this.platform = platform;
    }

    @Override
    public final void run()
    {
        // Can block up to 30 seconds per shortened URL; ShareDoneTask is posted only after it
        // returns.
        platform.resolveUrls();
        TaskExecutor.runOnUiThread(new ShareDoneTask(this, "AbstractPlatform[doShare#run]", TaskPriority.UI));
    }

}
