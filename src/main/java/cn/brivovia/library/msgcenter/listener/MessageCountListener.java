/*
 * The count-change callback from NotificationCenter; it carries no counts itself.
 */
package cn.brivovia.library.msgcenter.listener;

/**
 * 消息数变化的监听者
 */
public interface MessageCountListener {
    void onMessageCountChanged();
}
