/*
 * Priority task that, when run, hands its file to ToastUtil.deleteFile with the flag true; the
 * template callback queues it at low IO priority for old template directories.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;

final class DeleteFileTask extends PriorityTask {
    final File file;

    DeleteFileTask(int priority, TaskPriorityLevel priorityLevel, File file) {
        super(priority, priorityLevel);

        this.file = file;
    }

    @Override
    public final void run() {
        ToastUtil.deleteFile(this.file, true);
    }
}
