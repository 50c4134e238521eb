/*
 * Mirrors a source conversation list, keeping only entries that pass a filter and holding pinned
 * entries (flag 4) at the head. createFiltered makes it the source's listener, and from then on it
 * follows each source event. Additions insert at the front or just after the pinned block, and
 * removals and moves apply only to entries the filter accepts. A whole-list change rebuilds the
 * contents and keys from scratch.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.core.base.Filter;
import cn.brivovia.im.core.base.ObservableList;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.Collection;

public final class FilteredConversationList extends AbstractConversationList {
    // Pinned items (flag 4) stay at the head; topCount is how many there are
    private int topCount = 0;
    private Filter<ConversationInfo> filter;

    @Override
    public final void onItemRemoved(ConversationInfo sender) {
        ConversationInfo conversation = (ConversationInfo) sender;
        if (this.filter.test(conversation)) {
            // Entries the filter rejects never entered this list, so they are skipped.
            this.notifyItemRemoved(conversation);
        }
    }

    @Override
    public final void onItemMoved(ConversationInfo sender, int dstIndex) {
        ConversationInfo conversation = (ConversationInfo) sender;
        if (this.filter.test(conversation)) {
            if (conversation.hasFlag(4)) {
                // A pinned entry moves to the very front, and an unpinned one moves to the first
                // slot after the pinned block.
                this.moveTo(conversation, 0);
            } else {
                this.moveTo(conversation, this.topCount);
            }
        }
    }

    private FilteredConversationList(int[] positions, Filter<ConversationInfo> filter) {
        super(new ArrayList<ConversationInfo>(), positions);

        if (filter != null) {
            this.filter = filter;
        } else {
            // Without a filter, every entry is accepted.
            this.filter = new Filter.AcceptAllFilter<ConversationInfo>();
        }
    }

    @Override
    public final void onItemsAdded(Collection<? extends ConversationInfo> addedItems) {
        for (ConversationInfo conversationInfo : addedItems) {
            if (this.filter.test(conversationInfo)) {
                if (conversationInfo.hasFlag(4)) {
                    // A pinned insert pushes the block down by one. With topCount 2, a new pinned
                    // item lands at 0 and topCount becomes 3, so the next unpinned insert goes to
                    // index 3.
                    this.insertAt(0, conversationInfo);
                    this.topCount++;
                } else {
                    this.insertAt(this.topCount, conversationInfo);
                }
            }
        }
    }

    @Override
    public final void onItemsRemoved(Collection<? extends ConversationInfo> removedItems) {
        for (ConversationInfo conversationInfo : removedItems) {
            if (this.filter.test(conversationInfo)) {
                // Only an entry actually taken out shrinks the pinned block.
                if (this.remove(conversationInfo) && conversationInfo.hasFlag(4)) {
                    this.topCount--;
                }
            }
        }
    }

    @Override
    public final void onListChanged(ObservableList<ConversationInfo> source) {
        this.wrapped.clear();
        this.topCount = 0;
        // Pinned entries are recounted during the copy so topCount matches the rebuilt contents.
        // Source order is kept, so pinned entries sit at the head only if the source already holds
        // them first.
        for (ConversationInfo conversation : source) {
            if (this.filter.test(conversation)) {
                if (conversation.hasFlag(4)) {
                    this.topCount++;
                }

                this.wrapped.add(conversation);
            }
        }

        // Keys are rebuilt before listeners hear of the change.
        this.rebuildKeys();
        this.notifyChanged();
    }

    public static AbstractConversationList createFiltered(AbstractConversationList sourceList, Filter<ConversationInfo> filter) {
        AbstractConversationList list = new FilteredConversationList(sourceList.positions, filter);
        // Attaching also runs onListChanged, so the returned list is already populated.
        list.setSourceList(sourceList);
        return list;
    }
}
