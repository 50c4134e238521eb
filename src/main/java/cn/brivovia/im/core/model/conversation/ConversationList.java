package cn.brivovia.im.core.model.conversation;

import cn.brivovia.im.core.base.ObservableList;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 这个类维护概要列表。
 */
public class ConversationList extends ObservableList<ConversationInfo> {

    /**
     * Stores the caller's array as given.
     */
    public int[] positions;

    /**通过会话key访问会话列表
     */
    private ConcurrentHashMap<Long, ConversationInfo> byKey;

    @Override
    public void add(int index, ConversationInfo object) {
        insertAt(index, object);
    }

    @Override
    public boolean add(ConversationInfo object) {
        // A null element is still added to the list but is not indexed.
        final ConversationInfo abstractMessage = (ConversationInfo) object;
        if (abstractMessage != null) {
            byKey.put(keyOf(abstractMessage), abstractMessage);
        }
        return super.add(abstractMessage);
    }

    @Override
    public ConversationInfo remove(int index) {
        final ConversationInfo element = super.remove(index);
        if (element != null) {
            byKey.remove(keyOf(element));
        }
        return element;
    }

    /**创建一个概要列表。
     *
     * @param conversations 初始概要列表
     * @param positions 标记位置
     */
    public ConversationList(final List<ConversationInfo> conversations, int[] positions) {
        // Orders newest first by default.
        this(conversations, positions, timestampOrder);
    }

    protected Comparator<ConversationInfo> comparator;


    /**创建一个概要列表。
     *
     * @param orderedConversations 初始概要列表
     * @param comparator 比较器
     */
    public ConversationList(final List<ConversationInfo> orderedConversations
            , int[] positions, final Comparator<ConversationInfo> comparator) {
        super(orderedConversations);
        this.positions = positions;
        // Capacity grows with the list size; for example, 10 conversations give 17.
        byKey = new ConcurrentHashMap<Long, ConversationInfo>((int) (orderedConversations.size() * 1.5f) + 2);
        for (ConversationInfo conversation : orderedConversations) {
            byKey.put(keyOf(conversation), conversation);
        }
        this.comparator = comparator;
        // Sorting is skipped for 0 or 1 items. byKey holds the same objects, so indexing before
        // sorting makes no difference.
        if (this.comparator != null && orderedConversations.size() > 1) {
            Collections.sort(wrapped, this.comparator);
        }
    }

    /**这个方法可能用于更新单个会话概要后的更新通知和重新排序。
     *
     * @param conversation 会话
     */
    public final void updateConversation(final ConversationInfo conversation) {
        // With a comparator and more than one item, this re-sorts and reports the new position
        // instead of a removal. With a single item, removal is notified only if that item is the
        // given conversation, and with none nothing is sent.
        if (comparator != null) {
            if (size() > 1) {
                Collections.sort(wrapped, comparator);
                if (listener != null) {
                    listener.onItemMoved(conversation, wrapped.indexOf(conversation));
                }
                return;
            } else if (size() != 1 || get(0) != conversation) {
                return;
            }
        }
        // 在没有更新排序时，通知remove。
        notifyItemRemoved(conversation);
    }


    /**
     * Add a collection of abstractConversations to the list at the tail of the list.
     *
     * @param object the collection abstractConversations to add.
     * @return true if the list changed as a result, false otherwise.
     */
    @Override
    public boolean addAll(final Collection<? extends ConversationInfo> object) {
        for (ConversationInfo conversation : (Collection<ConversationInfo>) object) {
            if (conversation != null) {
                byKey.put(keyOf(conversation), conversation);
            }
        }
        return super.addAll(object);
    }

    /**
     * Insert a collection of messages into the list starting at position.
     *
     * @param position   the position to insert to.
     * @param collection the collection messages to insert.
     * @return {@code true} if messages have been added, {@code false} otherwise.
     */
    @Override
    public boolean addAll(final int position, final Collection<? extends ConversationInfo> collection) {
        for (ConversationInfo conversation : (Collection<ConversationInfo>) collection) {
            if (conversation != null) {
                byKey.put(keyOf(conversation), conversation);
            }
        }
        return super.addAll(position, collection);
    }

    public final void insertAt(int index, ConversationInfo conversation) {
        if (conversation != null) {
            byKey.put(keyOf(conversation), conversation);
        }
        super.add(index, conversation);
    }

    /**
     * Removes the object from this list.
     *
     * @param object the object to remove.
     * @return {@code true} if this list is modified, {@code false} otherwise
     */
    @Override
    public boolean remove(final Object object) {
        if (object != null) {
            byKey.remove(keyOf((ConversationInfo) object));
        }
        return super.remove(object);
    }

    /**
     * Removes all occurrences in this list of all of the objects contained in the specified
     * {@code collection}.
     *
     * @param collection the collection of the objects to remove.
     * @return {@code true} if this list is modified, {@code false} otherwise
     */
    @Override
    public boolean removeAll(final Collection<?> collection) {
        for (ConversationInfo conversation : (Collection<ConversationInfo>) collection) {
            if (conversation != null) {
                byKey.remove(keyOf(conversation));
            }
        }
        return super.removeAll(collection);
    }

    /**
     * Removes all elements from the list.
     */
    @Override
    public void clear() {
        super.clear();
        byKey.clear();
    }

    public final ConversationInfo getByKey(int bizType, long targetId) {
        // Same value as keyOf, 31 * targetId + bizType, so the two must change together.
        return byKey.get(bizType + 31 * targetId);
    }

    /**
     * 用于会话的TargetId和BizType等改变之后，更新索引使用。
     */
    public final void rebuildKeys() {
        // Needed after setTargetId or setBizType on a listed conversation, since its old key stays
        // in the map.
        byKey.clear();
        for (Object item : wrapped) {
            ConversationInfo conversation = (ConversationInfo) item;
            if (conversation != null) {
                byKey.put(keyOf(conversation), conversation);
            }
        }
    }

    /**
     * 取得列表索引的Key
     * @param conversation 会话信息
     * @return 会话信息在列表中索引的key
     */
    public static long keyOf(ConversationInfo conversation) {
        // For example, targetId 2 and bizType 5 give 67. Distinct pairs can share a key, such as
        // (1, 0) and (0, 31), and a later put replaces the earlier entry.
        return 31L * conversation.getTargetId() + conversation.getBizType();
    }

    /**创建一个空的列表。
     *
     * @return 空的列表
     */
    public static ConversationList createEmpty(int[] positions) {
        List<ConversationInfo> emptyList = Collections.emptyList();
        return new ConversationList(emptyList, positions);
    }

    /**
     * The order for conversations, newest timestamp first.
     */
    public static final Comparator<ConversationInfo> timestampOrder = new TimestampComparator();

    public static class TimestampComparator implements Comparator<ConversationInfo> {

        @Override
        public int compare(final ConversationInfo lhs, final ConversationInfo rhs) {
            return compareByTimestamp(lhs, rhs);
        }

        public int compareByTimestamp(final ConversationInfo lhs, final ConversationInfo rhs) {
            // Compares explicitly rather than subtracting, so large differences between long
            // timestamps cannot overflow into the wrong sign.
            return lhs.getTimestamp() > rhs.getTimestamp() ? -1
                    : (lhs.getTimestamp() < rhs.getTimestamp() ? 1 : 0);
        }
    }
}
