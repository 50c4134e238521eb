/*
 * Singleton listener for the "base_biz_flex_param_changes" notification; on each one it rereads
 * the network gathering settings through NetStatsUploader.refreshConfig. Registration happens in
 * the private constructor, so init must run before any change is picked up, and the lock keeps
 * repeated init calls from creating more than one instance.
 */
package cn.brivovia.library.network.net.statistics;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.basic.Notification2;

public class FlexParamObserver implements NotificationListener {

    private static FlexParamObserver instance;

    private FlexParamObserver() {
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
    }

    public static void init() {
        if (null == instance) {
            synchronized (FlexParamObserver.class) {
                if (null == instance) {
                    instance = new FlexParamObserver();
                }
            }
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        String event = notification.id;
        if ("base_biz_flex_param_changes".equals(event)) {
            NetStatsUploader.refreshConfig();
        }
    }
}
