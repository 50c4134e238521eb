/*
 * Orders conversations so that pinned entries (flag 4) come before unpinned ones. When both are
 * pinned or neither is, the inherited timestamp comparison decides.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;

public final class ConversationComparator extends ConversationList.TimestampComparator {

    final ConversationManager manager;

    public ConversationComparator(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(ConversationInfo o1, ConversationInfo o2) {
        return this.compareByTimestamp(o1, o2);
    }

    @Override
    public final int compareByTimestamp(ConversationInfo thiz, ConversationInfo that) {
        // Conversations with flag 4 are pinned above the rest
        boolean thizTop = thiz.hasFlag(4);
        boolean thatTop = that.hasFlag(4);

        // A negative result sorts thiz first, so pinned thiz against unpinned that gives -1 and
        // the reverse gives 1.
        if (thizTop && !thatTop) {
            return -1;
        } else if (thatTop && !thizTop) {
            return 1;
        }

        return super.compareByTimestamp(thiz, that);
    }
}
