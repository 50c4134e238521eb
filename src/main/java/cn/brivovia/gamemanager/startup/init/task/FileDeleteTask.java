/*
 * Background priority task that deletes one given path through ToastUtil.deleteFile;
 * installTemplate queues it to remove superseded template directories without waiting for the
 * deletion.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;

final class FileDeleteTask extends PriorityTask {

    final HtmlTemplateInitTask owner;
    final File fileToDelete;

    FileDeleteTask(HtmlTemplateInitTask owner, int taskType, TaskPriorityLevel priority, File fileToDelete) {
        super(taskType, priority);
        this.owner = owner;
        this.fileToDelete = fileToDelete;
    }

    @Override
    public final void run() {
        ToastUtil.deleteFile(fileToDelete, true);
    }
}
