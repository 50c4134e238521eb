/*
 * Single shared listener that switches StatLogger output when a "base_biz_enable_debugging"
 * notification arrives; null notifications and other ids are ignored.
 */
package cn.brivovia.library.stat.log;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;

/**
 * 监听"base_biz_enable_debugging"通知，按通知中的enable开关日志输出
 */
public final class StatDebugObserver implements NotificationListener {
    private static final StatDebugObserver instance = new StatDebugObserver();

    private StatDebugObserver() {
    }

    public static StatDebugObserver getInstance() {
        return instance;
    }

    @Override
    public void onNotify(Notification2 notification) {
        if (notification != null && "base_biz_enable_debugging".equals(notification.id)) {
            // A missing bundle or a missing "enable" key both turn logging on; only an explicit
            // false turns it off.
            boolean enable = notification.bundle == null || notification.bundle.getBoolean("enable", true);
            StatLogger.setLogSwitch(enable);
        }
    }
}
