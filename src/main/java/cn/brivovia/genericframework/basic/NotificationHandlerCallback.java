package cn.brivovia.genericframework.basic;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main looper: what 2 carries a Notification2 posted from another thread.
 */
public final class NotificationHandlerCallback implements Handler.Callback {
    final NotificationCenter center;

    public NotificationHandlerCallback(NotificationCenter center) {
        this.center = center;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 2 && msg.obj instanceof Notification2) {
            center.dispatch((Notification2) msg.obj);
            return true;
        }
        return false;
    }
}
