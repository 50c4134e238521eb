package cn.brivovia.gamemanager.pullup;

import android.content.Context;
import android.content.Intent;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;

/**
 * Starts the background service that hosts the pull-up servers (PullUpSocketServer), so that web
 * pages on this device can reach and start the app.
 */
public final class PullUpManager {
    private static final PullUpManager instance = new PullUpManager();

    public static PullUpManager getInstance() {
        return instance;
    }

    public void start() {
        Context context = BrivoViaClientApplication.getInstance();
        try {
            context.startService(new Intent(context, NotificationsPushService.class));
        } catch (RuntimeException e) {
            // A background start can be refused; the service starts with the next notification.
        }
    }
}
