/*
 * Sends the current time as launchTime to /api/client.upload.launchTime as request type 8003. The
 * splash task is the listener, and its handler for that type stores pref_last_launch_time.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class LaunchTimeUploadTask implements Runnable {
    final SplashUpdateTask splashTask;

    LaunchTimeUploadTask(SplashUpdateTask splashTask) {
        this.splashTask = splashTask;
    }

    @Override
    public final void run() {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        // The time is taken when the delayed task runs, not when it was scheduled.
        long currentTimeMillis = System.currentTimeMillis();
        Request request = new Request(8003);
        request.setRequestPath("/api/client.upload.launchTime");
        request.put("launchTime", currentTimeMillis);
        dispatcher.sendRequest(request, splashTask);
    }
}
