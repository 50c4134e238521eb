/*
 * Feeds ChatMessage items to a ListView by delegating view creation, view types and binding to a
 * ChatViewFactory. The adapter owns the message list and notifies the list view after each change.
 * getViewTypeCount and getItemViewType both come from the factory's registered item classes, so
 * recycled views are only handed back for items of the same class. Extra state binding runs only
 * under the default theme.
 */
package cn.brivovia.im.biz.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Public and replaced wholesale by prependMessages, so other code must not keep a reference to
     * it across that call.
     */
    public List<ChatMessage> messages;
    public ChatViewFactory viewFactory;
    public boolean showTimestamp = false;
    /**
     * getView compares against this exact value. Any other theme skips bindView.
     */
    public String theme = "cn.brivovia.im.THEME_DEFAULT";

    @Override
    public final Object getItem(int position) {
        return getMessage(position);
    }

    public ChatAdapter(Context context) {
        messages = new ArrayList<ChatMessage>();
        this.context = context;
        viewFactory = new ChatViewFactory();
    }

    public final void setItemListener(ChatItem.ItemActionListener listener) {
        viewFactory.listener = listener;
    }

    @Override
    public final int getViewTypeCount() {
        // Equals the number of item classes registered by the factory's providers. Each type index
        // returned by getItemViewType is below this count.
        return viewFactory.viewTypes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        return viewFactory.getItemViewType(message);
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    /**
     * Bounds-checked: out-of-range positions give null, unlike getView and getItemViewType, which
     * index the list directly and throw.
     */
    public final ChatMessage getMessage(int position) {
        ChatMessage msg = null;
        if (position >= 0 && position < messages.size()) {
            msg = messages.get(position);
        }
        return msg;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so items have no stable ids.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = messages.get(position);
        View view = viewFactory.getView(context, chatMessage, convertView);
        // The factory can return null when no ChatItem could be built, and binding is skipped
        // then.
        if (view != null && theme.equals("cn.brivovia.im.THEME_DEFAULT")) {
            viewFactory.bindView(chatMessage, view, showTimestamp);
        }
        return view;
    }

    /**
     * 用新的 ChatMessage 列表替换当前显示的消息
     *
     * @param messageInfos the new ChatMessage list
     */
    public final void setMessages(List<ChatMessage> messageInfos) {
        // A null or empty list is ignored, so this method cannot clear the adapter. The old items
        // are kept in that case.
        if (messageInfos != null && !messageInfos.isEmpty()) {
            if (!messages.isEmpty()) {
                messages.clear();
            }
            messages.addAll(messageInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * 在末尾追加一条消息
     *
     * @param chatMessage the message to add
     */
    public final void addMessage(ChatMessage chatMessage) {
        if (chatMessage != null) {
            messages.add(chatMessage);
            notifyDataSetChanged();
        }
    }

    /**
     * 将旧消息插入到当前列表之前
     *
     * @param oldMessages oldMessages
     */
    public final void prependMessages(List<ChatMessage> oldMessages) {
        // The caller's list is changed: current messages are appended to it and it becomes the
        // adapter's list. Example: old [a, b] with current [c] gives [a, b, c].
        if (oldMessages != null && !oldMessages.isEmpty()) {
            oldMessages.addAll(messages);
            messages = oldMessages;
            notifyDataSetChanged();
        }
    }
}
