/*
 * Creates, reuses and binds the views for chat rows. The constructor registers providers, mapping
 * each content type to a provider and each item class to a view-type index. getView inflates a
 * ChatItem for a new row and caches it under a key made from its class and view. For a recycled
 * row, getView and bindView find the cached ChatItem again through that key. clear reports how
 * many bindings happened and recycles every cached item.
 */
package cn.brivovia.im.biz.chat.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.adapter.item.mapper.ChatMessageItemMapper;
import cn.brivovia.im.biz.chat.adapter.item.mapper.PublicAccountItemMapper;
import cn.brivovia.im.biz.chat.adapter.item.mapper.ShareItemMapper;
import cn.brivovia.im.biz.chat.adapter.item.mapper.SystemItemMapper;
import cn.brivovia.im.biz.chat.adapter.item.mapper.UnknownItemMapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;

public class ChatViewFactory {
    /**
     * Keyed by content type; key 0 is the fallback used by getProvider.
     */
    SparseArray<ChatItemProvider> providers;
    /**
     * Item class name to view-type index. Indices are dense, starting at 0 in registration order.
     */
    HashMap<String, Integer> viewTypes;
    ChatItem.ItemActionListener listener;
    /**
     * Keyed by cacheKey(class, view); holds the ChatItem that inflated each row view.
     */
    private SparseArray<ChatItem> cachedViews;
    /**
     * Number of successful bindings in getView since construction or the last clear.
     */
    private int boundCount = 0;

    public String theme = "cn.brivovia.im.THEME_DEFAULT";

    public ChatViewFactory() {
        cachedViews = new SparseArray<ChatItem>();
        viewTypes = new HashMap<String, Integer>();

        // Order matters: view-type indices follow this order. If two providers claim the same
        // content type, the later one replaces the earlier.
        ChatItemProvider[] chatItemProviders = {
                new UnknownItemMapper(),
                new ChatMessageItemMapper(),
                new SystemItemMapper(),
                new ShareItemMapper(),
                new PublicAccountItemMapper()
        };

        providers = new SparseArray<ChatItemProvider>(11);
        int counter = 0;
        for (ChatItemProvider provider : chatItemProviders) {
            counter = registerProvider(provider, counter);
        }
    }

    /**
     * 分发消息类型及其处理器
     *
     * @param contentType 消息类型
     * @return 处理器
     */
    protected final ChatItemProvider getProvider(int contentType) {
        // Unregistered content types fall back to the provider for type 0.
        ChatItemProvider provider = providers.get(contentType);
        if (provider == null) {
            provider = providers.get(0);
        }
        return provider;
    }

    /**
     * 处理游标递增
     *
     * @param provider 处理器
     * @param counter  游标
     * @return 新游标
     */
    private int registerProvider(ChatItemProvider provider, int counter) {
        // SparseArray.append replaces the value when a key is already present.
        for (int contentType : provider.getContentTypes()) {
            providers.append(contentType, provider);
        }
        // Each class gets the next index. Example: if the first provider lists two classes they
        // get 0 and 1, and the next provider starts at 2.
        for (Class<? extends ChatItem> clazz : provider.getItemClasses()) {
            viewTypes.put(clazz.getName(), counter++);
        }
        return counter;
    }

    /**
     * @param convertView The old view to overwrite
     */
    public View getView(Context context, ChatMessage message, View convertView) {
        ChatItemProvider provider = getProvider(message.getContentType());
        ChatItem chatItem;
        if (convertView == null) {// 若无复用view可用, 则inflate一个新的;
            // A failed instantiation leaves convertView null, and the method returns null.
            chatItem = ChatItemProvider.instantiate(provider.getItemClass(message));
            if (chatItem != null) {
                convertView = chatItem.inflateView(context, message, theme);
                cachedViews.put(cacheKey(chatItem.getClass(), convertView), chatItem);
            }
        } else {// 若有复用的view可用,则重用之;
            Class<? extends ChatItem> clazz = provider.getItemClass(message);
            // Missing from the cache when the recycled view was built for another class or cached
            // before the last clear. That case is reported with code 3, and the view is returned
            // without binding.
            chatItem = cachedViews.get(cacheKey(clazz, convertView));
            if (chatItem == null) {
            	ImStatistics.report(3, 1);
            }
        }

        if (chatItem != null) {
            boundCount++;
            chatItem.setListener(listener);
            chatItem.bindViewHolder(chatItem.holder, message);
        } else {
            StatLogger.log("Unable to create ChatItemView: " + message);
        }
        return convertView;
    }

    /**
     * An item class with no registered index is logged and shares type 0.
     */
    public int getItemViewType(ChatMessage message) {
        ChatItemProvider provider = getProvider(message.getContentType());
        Class<? extends ChatItem> clazz = provider.getItemClass(message);
        Integer viewType = viewTypes.get(clazz.getName());
        int result;
        if (viewType == null) {
        	StatLogger.log("Unknown item view type? ");
            result = 0;
        } else {
            result = viewType;
        }
        return result;
    }

    /**
     * 绑定 view 的显示状态
     *
     * @param chatMessage ChatMessage
     */
    public final void bindView(ChatMessage chatMessage, View convertView, boolean visibleDate) {
        ChatItemProvider provider = getProvider(chatMessage.getContentType());
        Class<? extends ChatItem> clazz = provider.getItemClass(chatMessage);
        // Same key as in getView, so only views inflated by this factory are found.
        ChatItem chatItem = cachedViews.get(cacheKey(clazz, convertView));
        if (chatItem != null) {
            chatItem.setSelectState(chatItem.holder, visibleDate, chatMessage);
        } else {
            StatLogger.log("Unable to find the cached ChatItemView: " + chatMessage);
        }
    }

    /**
     * 生成缓存中的 key 值
     *
     * @param clazz Class<? extends ChatItem>
     * @param view  View
     * @return int
     */
    private static int cacheKey(Class<? extends ChatItem> clazz, View view) {
        // Combines the class name hash with the view's identity-based hash in the usual
        // 31-multiplier way; int overflow simply wraps.
        int hash = clazz.getName().hashCode();
        hash = 31 * hash + view.hashCode();
        return hash;
    }

    /**
     * After this, providers and viewTypes are empty too, so getProvider finds nothing and the
     * factory cannot serve further rows.
     */
    public void clear() {
        providers.clear();
        viewTypes.clear();

        ImStatistics.report(0, boundCount);
        boundCount = 0;

        final int size = cachedViews.size();
        for (int index = 0; index < size; index++) {
            ChatItem value = cachedViews.valueAt(index);
            if (value != null) {
                value.recycle();
            }
        }
        cachedViews.clear();
    }
}
