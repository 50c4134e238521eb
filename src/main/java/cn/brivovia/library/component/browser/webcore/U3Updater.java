package cn.brivovia.library.component.browser.webcore;

import android.content.Context;

import cn.brivovia.library.task.TaskExecutor;

import com.uc.webview.export.utility.download.UpdateTask;

/**
 * The UCCore update helper.
 * Holds the update task and shows the update progress messages.
 */
public final class U3Updater {
    /**
     * The U3 core update storage directory.
     */
    public final String updateDir;
    /**
     * Remaining retries after an update exception.
     */
    public int retryCount = 3;
    public UpdateTask updateTask;


    /**
     * Constructs an U3Updater.
     *
     * @param context A context for reading APP own update directory from.
     */
    public U3Updater(Context context) {
        updateDir = context.getApplicationInfo().dataDir + "/files/u3_update/";
    }

    public final void showMessage(Context context, String message) {
        TaskExecutor.post(new ToastTask(this, context, message));
    }
}
