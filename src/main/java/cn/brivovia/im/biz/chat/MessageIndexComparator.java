/*
 * Orders chat messages by ascending index: comparing index 3 with index 7 gives -4, so the message
 * with index 3 sorts first.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.Comparator;

final class MessageIndexComparator implements Comparator {
    final ChatPanel owner;

    MessageIndexComparator(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((ChatMessage) lhs).getIndex() - ((ChatMessage) rhs).getIndex();
    }
}
