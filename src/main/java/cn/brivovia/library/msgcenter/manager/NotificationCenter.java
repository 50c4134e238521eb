/*
 * A process-wide singleton that subscribes itself to the navigator's two count events on the first
 * register, then relays each notification to every registered listener through
 * TaskExecutor.runOnUiThread. The listeners list is the lock for both the list and the subscribed
 * flag.
 */
package cn.brivovia.library.msgcenter.manager;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.msgcenter.listener.MessageCountListener;
import cn.brivovia.library.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数变化的分发：监听论坛消息数和群通知未读数的通知，在主线程告知登记的监听者
 */
public final class NotificationCenter implements NotificationListener {
    private static final String[] EVENTS = {"forum_message_count_changed", "im_group_notification_unread_count_updated"};
    private static final NotificationCenter instance = new NotificationCenter();
    private final List<MessageCountListener> listeners = new ArrayList<MessageCountListener>();
    /**
     * Set once and never cleared, so the subscription stays after every listener unregisters, and
     * later notifications reach an empty list.
     */
    private boolean subscribed;

    private NotificationCenter() {
    }

    public static NotificationCenter getInstance() {
        return instance;
    }

    public void register(MessageCountListener listener) {
        synchronized (listeners) {
            // A duplicate registration is ignored, so a listener is called once per notification.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (!subscribed) {
                subscribed = true;
                for (String event : EVENTS) {
                    Framework.getInstance().getNavigator().registerNotification(event, this);
                }
            }
        }
    }

    public void unregister(MessageCountListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<MessageCountListener> copy;
                synchronized (listeners) {
                    // The snapshot is taken under the lock, so a listener can register or
                    // unregister from its own callback without a ConcurrentModificationException,
                    // and the callbacks run outside the lock.
                    copy = new ArrayList<MessageCountListener>(listeners);
                }
                for (MessageCountListener l : copy) {
                    l.onMessageCountChanged();
                }
            }
        });
    }
}
