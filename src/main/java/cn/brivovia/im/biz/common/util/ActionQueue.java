package cn.brivovia.im.biz.common.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the queued actions one after another on its own thread.
 */
public final class ActionQueue {

    private final HandlerThread thread;

    private Handler handler;

    public ActionQueue(String name) {
        thread = new HandlerThread(name);
    }

    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void enqueue(Runnable action) {
        start();
        handler.post(action);
    }

    /** Ends the thread once the queued actions have run; the queue takes no more. */
    public synchronized void quit() {
        if (handler != null) {
            thread.quitSafely();
        }
    }
}
