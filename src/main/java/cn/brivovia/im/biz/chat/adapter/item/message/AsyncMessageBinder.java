/*
 * Binds a chat message to data that arrives asynchronously, then redraws its item. bind points one
 * reused listener at the message and passes it to the subclass's loadData. When non-null data
 * reaches the listener and differs from the message's tag, the subclass's applyData copies fields
 * into the message, the data becomes the tag, and the adapter rebinds its holder.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * 异步消息数据绑定。
 * 
 * @param <T> 异步加载的数据类型
 */
public abstract class AsyncMessageBinder<T> {

    protected final ChatItem adapter;

    final class MessageDataListener implements cn.brivovia.im.biz.model.DataListener<T> {

        ChatMessage message;

        @Override
        public final void onDataLoaded(T data) {
            if (data != null) {
                applyIfChanged(data);
            }
        }

        @Override
        public final void onDataUpdated(T data) {
            if (data != null) {
                applyIfChanged(data);
            }
        }

        private void applyIfChanged(T data) {
            Object tag = message.getTag();
            // The tag holds the last data applied to this message, so an equal repeat delivery is
            // skipped. A null tag means nothing has been applied yet.
            if (tag == null || !tag.equals(data)) {
                applyData(message, data);
                message.setTag(data);

                // 绑定视图
                adapter.bindViewHolder(adapter.holder, message);
            }
        }
    }

    private MessageDataListener listener;

    public AsyncMessageBinder(ChatItem adapter) {
        this.adapter = adapter;
    }

    public final void bind(ChatMessage msg) {
        if (listener == null) {
            listener = new MessageDataListener();
        }
        // Each binder has only one listener, and every bind points it at the newest message, so
        // callbacks write into whichever message was bound last.
        listener.message = msg;
        loadData(msg, listener);
    }

    abstract void loadData(ChatMessage msg, cn.brivovia.im.biz.model.DataListener<T> listener);

    abstract void applyData(ChatMessage item, T data);

    public abstract void release();
}
