package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Start-up work that waits until the home screen shows: the account part first, then chat, the
 * relationship notices, the skin check and push. Runs once, on the caller's thread.
 */
public final class BackgroundInitTask implements Runnable {
    private static final BackgroundInitTask instance = new BackgroundInitTask();
    private boolean done;

    public static BackgroundInitTask getInstance() {
        return instance;
    }

    @Override
    public synchronized void run() {
        AccountInitTask.getInstance().ensureInitialized();
        if (done) {
            return;
        }
        done = true;
        Context context = BrivoViaClientApplication.getInstance();
        ChatInitTask.getInstance().start(context);
        SnsRelationNotifier.getInstance().start(context);
        SkinInitTask.getInstance().start(context);
        if (AgooPushInitTask.instance == null) {
            AgooPushInitTask.instance = new AgooPushInitTask();
        }
        AgooPushInitTask.instance.start(context);
    }
}
