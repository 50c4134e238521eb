/*
 * Callback that receives a Notification2 for the event ids it was registered for.
 */
package cn.brivovia.genericframework.basic;

/**
 * 全局事件监听
 */
public interface NotificationListener {
    void onNotify(Notification2 notification);
}
