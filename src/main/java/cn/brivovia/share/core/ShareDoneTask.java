/*
 * Runs on the UI thread after ShareTask has resolved the URLs: it stops the loading dialog, brings
 * MainActivity to the front if a floating window was shown, and, unless the user dismissed the
 * dialog meanwhile, calls onPrepared and schedules SetSendingStateTask two seconds later.
 */
package cn.brivovia.share.core;

import android.content.Intent;

import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

/** 分享任务已完成 */
final class ShareDoneTask extends PriorityTask
{
    final ShareTask task;

    ShareDoneTask(ShareTask task_, String name, int key)
    {
        super(name, key);
        this.task = task_;
    }

    @Override
    public final void run()
    {
        final AbstractPlatform platform = task.platform;
        if (platform.shareDialog != null)
        {
            // The listener is removed first, so closing the dialog here cannot mark the share as
            // dismissed; only a dismissal while the URLs were resolving does.
            platform.shareDialog.setOnDismissListener(null);
            platform.shareDialog.stopLoading();
        }
        if (task.platform.floatWindowShown)
        {
            StatLogger.log("%s>>doShare.bWindFloat=" + task.platform.floatWindowShown, "ScriptDetail#");
            final Intent lHomeIntent = new Intent(task.platform.context, MainActivity.class);
            lHomeIntent.setAction("android.intent.action.MAIN");
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP drops activities
            // above an existing MainActivity.
            lHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            task.platform.context.startActivity(lHomeIntent);
            task.platform.floatWindowShown = false;
            if (task.platform.state != AbstractPlatform.ShareState.STATE_DISMISSED)
            {
                task.platform.onPrepared(task.platform.parameter);
                TaskExecutor.executeDelayed(2000L,
                        new SetSendingStateTask(platform, SetSendingStateTask.NAME, TaskPriority.UI));
            }
        }
        else
        {
            // Same as the branch above, without restarting MainActivity.
            if (task.platform.state != AbstractPlatform.ShareState.STATE_DISMISSED)
            {
                task.platform.onPrepared(task.platform.parameter);
                TaskExecutor.executeDelayed(2000L,
                        new SetSendingStateTask(platform, SetSendingStateTask.NAME, TaskPriority.UI));
            }
        }
    }
}
