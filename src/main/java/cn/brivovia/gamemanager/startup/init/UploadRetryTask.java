/*
 * Delayed retry posted by ClientBasicInfoUploader after a failed upload. It increments the owner's
 * retry count, then sends the same variant again, chosen by the owner's initState.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

final class UploadRetryTask implements Runnable {

    final ClientBasicInfoUploader owner;

    UploadRetryTask(ClientBasicInfoUploader clientbasicinfouploader) {
        owner = clientbasicinfouploader;
    }

    @Override
    public final void run() {
        owner.retryCount = 1 + owner.retryCount;
        StatLogger.log((new StringBuilder()).append("uploadInit retry: ").append(owner.retryCount)
                .toString(), new Object[0]);
        if (owner.initState == 0) {
            owner.uploadBasicInfo();
        } else if (owner.initState == 1) {
            // Clearing the posted flag before the activate retry also lets a network change
            // trigger a re-upload until one succeeds.
            PrefManager.getInstance().getPrefs().putBoolean("pref_posted_device_specs", false);
            owner.uploadBasicInfoActivate();
        } else {
            owner.uploadBasicInfoLoop();
        }
    }
}
