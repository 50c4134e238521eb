package cn.brivovia.framework.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * System broadcasts the app reacts to (declared in the manifest).
 */
public final class BroadcastManager {

    /** Storage mounted / removed: tells the app so the installed-game lists are rebuilt. */
    public static class ExternalStorageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                TaskExecutor.post(new SdCardMountTask(this));
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                    || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
                TaskExecutor.post(new SdCardEjectTask(this));
            }
        }
    }

    /**
     * A package was added (new or over an older version): the app learns it is installed; a package
     * was removed: clears what the app kept about it.
     */
    public static class PackageStateChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && data != null) {
                TaskExecutor.execute(new PackageAddedTask("PackageAdded", TaskPriority.BACKGROUND,
                        data.getSchemeSpecificPart()));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && data != null
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                TaskExecutor.execute(new PackageRemovedTask(this, "PackageRemoved", TaskPriority.BACKGROUND,
                        data.getSchemeSpecificPart()));
            }
        }
    }
}
