/*
 * Timer job that uploads pending network records on each tick, skipping the upload while gathering
 * is disabled.
 */
package cn.brivovia.library.network.net.statistics;

import java.util.TimerTask;

final class UploadTimerTask extends TimerTask {

    final UploadTimer owner;

    UploadTimerTask(UploadTimer timer) {
        this.owner = timer;
    }

    @Override
    public final void run() {
        if (NetStatsUploader.gatherEnabled) {
            NetStatsUploader.uploadPending();
        }
    }

}
