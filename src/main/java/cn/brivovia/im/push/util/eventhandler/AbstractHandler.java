package cn.brivovia.im.push.util.eventhandler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handles a set of events on its own thread. The dispatcher posts an event with post(), and
 * handleEvent runs on the handler's thread.
 */
public abstract class AbstractHandler<T extends Params> {

    protected final Handler handler;

    private final HandlerThread thread;

    /**
     * @param priority the thread priority (android.os.Process), 10 for background
     */
    public AbstractHandler(int priority) {
        thread = new HandlerThread(getTags(), priority);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public abstract String getTags();

    public abstract int[] getHandleEvents();

    public abstract void handleEvent(int event, Params params);

    /**
     * True when event is one of getHandleEvents().
     */
    public boolean handles(int event) {
        for (int e : getHandleEvents()) {
            if (e == event) {
                return true;
            }
        }
        return false;
    }

    public void post(final int event, final T params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleEvent(event, params);
            }
        });
    }

    /**
     * Drops the events not yet handled.
     */
    public void notifyStop() {
        handler.removeCallbacksAndMessages(null);
    }
}
