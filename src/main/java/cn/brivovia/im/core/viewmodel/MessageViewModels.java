/*
 * Keeps in-memory message records keyed by a long main key in three parallel LongSparseArrays: the
 * message, a one-element release flag and a soft reference to its send callback. putMessage
 * assigns per-business-type indexes using MessageModel's shared counters and optionally stores the
 * message; release marks the flag and then clears the key from all three arrays.
 */
package cn.brivovia.im.core.viewmodel;

import android.support.v4.util.LongSparseArray;

import cn.brivovia.im.core.base.MessageSendCallback;
import cn.brivovia.im.core.model.message.MessageModel;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;

import java.lang.ref.SoftReference;

public final class MessageViewModels {

	public LongSparseArray<MessageInfo> messages = new LongSparseArray();

	/**
	 * Each stored key gets a single-element array holding false; release sets it to true.
	 */
	public LongSparseArray<boolean[]> flags = new LongSparseArray();

	/**
	 * Callbacks are held softly, so they may be cleared and read back as null.
	 */
	public LongSparseArray<SoftReference<MessageSendCallback>> references = new LongSparseArray();

    /**
     * 处理一个消息，非重发消息会先按业务类型设置消息的table_index
     *
     * @param key  消息在viewModel里面的key
     * @param flag 0.新消息，需要添加
     */
    public void putMessage(long key, MessageInfo message, int flag) {
        LogProxy.i("viewmodel","当前viewmodelsize为 " + messages.size());
        if (!message.isResent()) {
            MessageModel messageModel = MessageModel.InstanceHolder.getInstance();
            int bizType = message.getBizType();
            // A missing counter reads as -1, so the first non-resent message of a type gets index
            // 0 and the next gets 1; resent messages keep their existing index.
            int tableId = messageModel.tableIndexes.get(bizType, -1) + 1;
            messageModel.tableIndexes.put(bizType, tableId);
            message.setIndex(tableId);
        }

        // Only flag 0 stores the message and its flag; any other value, such as addMessage's 1,
        // just assigns the index.
        if (flag == 0) {
            messages.put(key, message);
            flags.put(key, new boolean[]{false});
        }
    }

    /**
     * 为一个临时消息设置table_index
     */
    public void addMessage(MessageInfo message) {
        putMessage(message.getMainKey(), message, 1);
    }

    public MessageSendCallback getCachedSession(MessageInfo message) {
        MessageSendCallback callback = null;
        // Returns null for a null message, a key without a reference, or a soft reference that has
        // been cleared.
        if (message != null) {
            SoftReference<MessageSendCallback> reference = references.get(message.getMainKey());
            if (reference != null) {
                callback = reference.get();
            }
        }
        return callback;
    }

    public MessageInfo getMessage(MessageInfo message) {
        // Returns null if nothing is stored under the key; the message must not be null.
        MessageInfo messageInfo = messages.get(message.getMainKey());
        return messageInfo;
    }

    public void release(MessageInfo message) {
        long key = message.getMainKey();
        boolean[] flag = flags.get(key);
        if (flag != null) {
            flag[0] = true;
        }
        // Because the flag was just set, any key that has a flag entry is removed from all three
        // arrays, and a key without one is left untouched.
        boolean[] isReleased = flags.get(key);
        if (isReleased != null && isReleased[0]) {
            flags.delete(key);
            messages.delete(key);
            references.delete(key);
        }
    }

}
