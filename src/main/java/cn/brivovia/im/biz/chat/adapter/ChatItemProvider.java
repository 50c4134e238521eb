/*
 * Maps chat messages to ChatItem classes: subclasses declare the content types they handle and
 * every item class they may return. ChatViewFactory uses these lists to route content types and to
 * number view types.
 */
package cn.brivovia.im.biz.chat.adapter;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.monitor.ImStatistics;

public abstract class ChatItemProvider {
    /**
     * Builds an item through its no-argument constructor. On failure it reports code 1 or 2 with
     * count 1 and returns null, which callers must handle.
     */
    static ChatItem instantiate(Class<? extends ChatItem> cls) {
        ChatItem item;
        try {
            item = cls.newInstance();
        } catch (InstantiationException e) {
            item = null;
            ImStatistics.report(1, 1);
        } catch (IllegalAccessException e) {
            item = null;
            ImStatistics.report(2, 1);
        }
        return item;
    }

    protected abstract Class<? extends ChatItem> getItemClass(ChatMessage message);

    public abstract int[] getContentTypes();

    public abstract Class<? extends ChatItem>[] getItemClasses();
}
