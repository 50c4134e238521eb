package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.core.base.ObservableList;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;

import java.util.List;

/**
 * A derived list that mirrors a source list and rebuilds from it. `source` is never null: it
 * starts as an empty list.
 */
public abstract class AbstractConversationList extends ConversationList implements ObservableList.ListChangeListener<ConversationInfo> {
    private ConversationList source;

    public AbstractConversationList(List<ConversationInfo> dataList, int[] positions) {
        super(dataList, positions, null);
        this.source = ConversationList.createEmpty(positions);
    }

    /**
     * The source holds a single listener, so attaching replaces whatever listened before. Both
     * paths detach from the old source; null substitutes an empty one. Both rebuild immediately.
     */
    public void setSourceList(ConversationList newSource) {
        if (newSource != null) {
            this.source.listener = null;
            this.source = newSource;
            source.listener = this;
            this.onListChanged(newSource);
        } else {
            this.source.listener = null;
            this.source = ConversationList.createEmpty(positions);
            this.onListChanged(this.source);
        }
    }
}
