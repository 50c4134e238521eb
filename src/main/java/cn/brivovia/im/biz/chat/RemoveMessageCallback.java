/*
 * When the interceptor finishes, removes the held message from the panel's adapter list and also
 * removes the entry just before it when that entry has content type 6. It then refreshes the list;
 * nothing happens without an adapter.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.adapter.ChatAdapter;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.core.base.MessageInterceptor;

final class RemoveMessageCallback implements MessageInterceptor {
    final ChatPanel fragment;
    final ChatMessage message;

    RemoveMessageCallback(ChatPanel chatfragment, ChatMessage chatmessage) {
        this.fragment = chatfragment;
        this.message = chatmessage;
    }

    @Override
    public final void onFinished() {
        ChatPanel chatfragment = this.fragment;
        ChatMessage chatmessage = this.message;
        if (chatfragment.adapter != null) {
            ChatAdapter adapter = chatfragment.adapter;
            int index = -1;
            if (chatmessage != null) {
                index = adapter.messages.indexOf(chatmessage);
                if (index >= 0) {
                    adapter.messages.remove(index);
                }
            }
            // Runs only when the message was found past position 0; after the removal, index - 1
            // is the entry that preceded it. Example: in [A type 6, B], removing B at 1 checks A
            // at 0 and removes it too, leaving an empty list.
            if (index > 0) {
                ChatMessage chatMessage = chatfragment.adapter.getMessage(index - 1);
                // content type 6 entries are removed together with the message that follows them
                if (chatMessage != null && chatMessage.getContentType() == 6) {
                    ChatAdapter previousAdapter = chatfragment.adapter;
                    int previous = index - 1;
                    if (previous >= 0 && previous < previousAdapter.messages.size()) {
                        previousAdapter.messages.remove(previous);
                    }
                }
            }
            chatfragment.adapter.notifyDataSetChanged();
        }
    }
}
