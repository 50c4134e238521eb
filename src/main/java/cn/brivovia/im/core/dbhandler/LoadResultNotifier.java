/*
 * Delivers a loaded message list to a MessageCallback and is posted through runOnUiThread by
 * DbEventHandler. A null listener makes it do nothing.
 */
package cn.brivovia.im.core.dbhandler;

import cn.brivovia.im.core.base.MessageCallback;

import java.util.List;

/**
 * 数据库操作完成后，调用回调接口的线程
 */
final class LoadResultNotifier implements Runnable {
    
    final List messages;
    final DbEventHandler handler;
    final MessageCallback listener;
    final int category;
    final long targetId;
    
    LoadResultNotifier(DbEventHandler handler, MessageCallback listener, int category, long targetId, List messages) {
        this.handler = handler;
        this.listener = listener;
        this.category = category;
        this.targetId = targetId;
        this.messages = messages;
    }
    
    @Override
    public void run() {
        if (listener != null) {
            // -1 is passed as given, and the count always equals the size of the list.
            listener.onMessagesLoaded(category, targetId, -1, messages.size(), messages);
        }
    }
}
