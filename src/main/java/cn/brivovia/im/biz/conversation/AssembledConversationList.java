/*
 * Folds conversations into a single list: each ConversationInfo arriving from the source list is
 * offered to the registered ConversationSource assemblers in key order, and the first one whose
 * test accepts it takes it into its own sub-list; that assembler then appears in this list as a
 * single presenter item. Conversations no assembler takes are kept here directly, with items
 * carrying flag 4 held at the head and counted by topActiveIndex. The add, remove, change and move
 * callbacks update both levels in place, while onListChanged rebuilds everything. Read times and
 * presenter timestamps are kept in the account preferences, so setSourceList must run once before
 * the callbacks for saved presenters and read times to apply.
 */
package cn.brivovia.im.biz.conversation;

import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.ObservableList;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public final class AssembledConversationList extends AbstractConversationList {
    /**
     * Assembler sources keyed by assembler id; SparseArray iterates keys in ascending order, so a
     * lower id gets first claim on a conversation.
     */
    private SparseArray<ConversationSource> assemblers;
    /**
     * The one presenter ConversationInfo per assembler id that stands in this list for the whole
     * sub-list; it is created lazily from getConversation() or restored from preferences.
     */
    public SparseArray<ConversationInfo> presenterItems;
    /**
     * Per-assembler sub-lists holding the conversations each assembler claimed, created empty in
     * registerAssembler and sorted with this list's comparator.
     */
    private SparseArray<cn.brivovia.im.core.model.conversation.ConversationList> presenters;
    /**
     * Per-assembler clear-read time loaded from preferences; a presenter whose relevant timestamp
     * is not newer than this gets an unread count of 0.
     */
    public SparseArray<Long> readTimes;
    /**
     * Last timestamp of a message from another user seen on each presenter; bindPresenter falls
     * back to it when the current latest message is the user's own or already read.
     */
    private SparseArray<Long> timestamps;
    /**
     * True until the first setSourceList, which is the only call that reads saved state from
     * preferences.
     */
    private boolean initialLoad;
    /**
     * Count of flag-4 items at the head of this list, which is also the index where ordinary items
     * and moved presenters are placed.
     */
    private int topActiveIndex;

    public AssembledConversationList(int[] typeFilters) {
        super(new ArrayList<ConversationInfo>(), typeFilters);
        this.assemblers = new SparseArray<ConversationSource>(2);
        this.presenterItems = new SparseArray<ConversationInfo>(2);
        this.presenters = new SparseArray<cn.brivovia.im.core.model.conversation.ConversationList>(2);
        this.readTimes = new SparseArray<Long>(2);
        this.timestamps = new SparseArray<Long>(2);
        this.initialLoad = true;
        this.topActiveIndex = 0;
    }

    /**
     * A null source is ignored. Registering an id again replaces its source and gives it a new
     * empty sub-list, but keeps any existing presenter item.
     */
    public final void registerAssembler(int id, ConversationSource source) {
        if (source != null) {
            this.assemblers.put(id, source);
            this.presenters.put(id, new cn.brivovia.im.core.model.conversation.ConversationList(new LinkedList(), null, this.comparator));
        }
    }

    public final cn.brivovia.im.core.model.conversation.ConversationList getPresenter(int id) {
        return this.presenters.get(id);
    }

    @Override
    public final void onItemsAdded(Collection<? extends ConversationInfo> infos) {
        // Each conversation goes to at most one assembler (the break below); unclaimed ones are
        // placed by insertItem.
        for (ConversationInfo info : infos) {
            if (info == null) {
                continue;
            }

            StatLogger.debug("SourceList onSingleItemAdded: {%s}", new Object[]{info});
            boolean isHandled = false;
            int size = this.assemblers.size();

            for(int i = 0; i < size; ++i) {
                int id = this.assemblers.keyAt(i);
                ConversationSource conversationSource = (ConversationSource)this.assemblers.valueAt(i);
                if(conversationSource.test(info)) {
                    isHandled = true;
                    cn.brivovia.im.core.model.conversation.ConversationList presenter = (cn.brivovia.im.core.model.conversation.ConversationList)this.presenters.get(id);
                    // The new conversation goes to the head of the sub-list, whatever its
                    // comparator position.
                    presenter.insertAt(0, info);
                    ConversationInfo conversation = (ConversationInfo)this.presenterItems.get(id);
                    // The first conversation an assembler gets creates its presenter, whose
                    // timestamp is saved under its target id and which is then inserted like any
                    // other item; later ones only rebind it.
                    if(conversation == null) {
                        conversation = conversationSource.getConversation();
                        this.presenterItems.put(id, conversation);
                        this.bindPresenter(conversation, conversationSource, presenter);
                        SharedPreferences preference = ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
                        if(preference != null) {
                            preference.edit().putLong("conv_assembler_timestamp_" + conversation.getTargetId(), conversation.getTimestamp()).commit();
                        }

                        this.insertItem(conversation);
                    } else {
                        this.bindPresenter(conversation, conversationSource, presenter);
                        // The existing presenter is already in the list, so a notifyItemRemoved on
                        // it serves to signal its changed contents.
                        this.notifyItemRemoved(conversation);
                    }
                    break;
                }
            }

            if(!isHandled) {
                this.insertItem(info);
            }
        }
    }

    @Override
    public final void onItemRemoved(ConversationInfo object) {
        ConversationInfo conversationInfo = (ConversationInfo)object;
        StatLogger.debug("SourceList onItemChanged: {%s}", new Object[]{conversationInfo});
        boolean isHandled = false;
        int size = this.assemblers.size();

        for(int i = 0; i < size; ++i) {
            int id = this.assemblers.keyAt(i);
            ConversationSource conversationSource = (ConversationSource)this.assemblers.valueAt(i);
            if(conversationSource.test(conversationInfo)) {
                isHandled = true;
                // Without a presenter there is no item to update, so the state is logged and
                // dumped instead.
                ConversationInfo presenter = (ConversationInfo)this.presenterItems.get(id);
                if(presenter != null) {
                    cn.brivovia.im.core.model.conversation.ConversationList conversationList = (cn.brivovia.im.core.model.conversation.ConversationList)this.presenters.get(id);
                    conversationList.keyOf(conversationInfo);
                    this.bindPresenter(presenter, conversationSource, conversationList);
                    this.notifyItemRemoved(presenter);
                } else {
                    StatLogger.warn("Can't find assembler\'s presenter, id=%d, incoming=%s", new Object[]{Integer.valueOf(id), conversationInfo});
                    this.dumpList();
                }
                break;
            }
        }

        if(!isHandled) {
            // An unclaimed conversation replaces the entry in the list that equals it (by
            // List.indexOf), so the list holds the incoming instance.
            if(this.wrapped != null) {
                int index = this.wrapped.indexOf(conversationInfo);
                if(index >= 0) {
                    this.wrapped.set(index, conversationInfo);
                }
            }

            this.notifyItemRemoved(conversationInfo);
        }

    }

    // Top items go to the head of the list, the others right after the last top item.
    private void insertItem(ConversationInfo conversationInfo) {
        // Example: with two flag-4 items at the head and size 5, a flag-4 item goes to 0 and the
        // count becomes 3, while an ordinary one goes to 2. If the count ever exceeds the size,
        // the item is not inserted and only a warning is logged.
        if(conversationInfo.hasFlag(4)) {
            this.insertAt(0, conversationInfo);
            ++this.topActiveIndex;
        } else if(this.topActiveIndex <= this.size()) {
            this.insertAt(this.topActiveIndex, conversationInfo);
        } else {
            StatLogger.warn("Unexpected index on item added, TopActiveItemIndex=%d, listSize=%d", new Object[]{Integer.valueOf(this.topActiveIndex), Integer.valueOf(this.size())});
        }
    }

    @Override
    public final void onItemsRemoved(Collection<? extends ConversationInfo> infos) {
        // Unlike adding, every assembler whose test matches is updated here, since there is no
        // break.
        for (ConversationInfo conversationInfo : infos) {
            if (conversationInfo != null) {
                StatLogger.debug("SourceList onSingleItemRemoved: {%s}", new Object[]{conversationInfo});
                boolean isHandled = false;
                int size = this.assemblers.size();

                for (int i = 0; i < size; ++i) {
                    int id = this.assemblers.keyAt(i);
                    ConversationSource conversationSource = (ConversationSource) this.assemblers.valueAt(i);
                    if (conversationSource.test(conversationInfo)) {
                        isHandled = true;
                        cn.brivovia.im.core.model.conversation.ConversationList conversationList = (cn.brivovia.im.core.model.conversation.ConversationList) this.presenters.get(id);
                        if (conversationList != null) {
                            // The conversation leaves the sub-list, but the presenter stays in
                            // this list even when its sub-list becomes empty.
                            conversationList.remove(conversationInfo);
                        }

                        ConversationInfo presenter = (ConversationInfo) this.presenterItems.get(id);
                        if (presenter != null) {
                            this.bindPresenter(presenter, conversationSource, conversationList);
                            this.notifyItemRemoved(presenter);
                        } else {
                            StatLogger.warn("Can\'t find assembler\'s presenter onSingleItemRemoved, id=%d, incoming=%s", new Object[]{Integer.valueOf(id), conversationInfo});
                        }
                    }
                }

                if (!isHandled) {
                    // Only unclaimed conversations are removed from this list, and removing a
                    // flag-4 one shrinks the head count.
                    this.remove(conversationInfo);
                    if (conversationInfo.hasFlag(4)) {
                        --this.topActiveIndex;
                    }
                }
            }
        }

        // The count is clamped at 0 so that removals of flag-4 items it never counted cannot leave
        // it negative.
        this.topActiveIndex = this.topActiveIndex >= 0?this.topActiveIndex:0;
    }

    @Override
    public final void onItemMoved(ConversationInfo object, int index) {
        boolean sourceHandled = false;

        ConversationInfo conversationInfo = (ConversationInfo)object;
        StatLogger.debug("SourceList onItemMoved: {%s} to %d", new Object[]{conversationInfo, Integer.valueOf(index)});
        int sourceSize = this.assemblers.size();

        for(int i = 0; i < sourceSize; ++i) {
            int id = this.assemblers.keyAt(i);
            ConversationSource conversationSource = (ConversationSource)this.assemblers.valueAt(i);
            // A moved conversation goes to the head of its sub-list, and its presenter is moved to
            // the first position after the flag-4 items.
            if(conversationSource.test(conversationInfo)) {
                cn.brivovia.im.core.model.conversation.ConversationList conversationList = (cn.brivovia.im.core.model.conversation.ConversationList)this.presenters.get(id);
                conversationList.moveTo(conversationInfo, 0);
                ConversationInfo presenter = (ConversationInfo)this.presenterItems.get(id);
                if(presenter != null) {
                    this.bindPresenter(presenter, conversationSource, conversationList);
                    if(this.topActiveIndex < this.size()) {
                        this.moveTo(presenter, this.topActiveIndex);
                        sourceHandled = true;
                    } else {
                        StatLogger.warn("Unexpected index on presenter moved, TopActiveItemIndex=%d, toIndex=%d, listSize=%d", new Object[]{Integer.valueOf(this.topActiveIndex), Integer.valueOf(index), Integer.valueOf(this.size())});
                        sourceHandled = true;
                    }
                } else {
                    StatLogger.warn("Can\'t find assembler\'s presenter onItemMoved, id=%d, incoming=%s", new Object[]{Integer.valueOf(id), conversationInfo});
                    this.dumpList();
                    sourceHandled = true;
                }
            }
        }

        // The target index is trusted only for a flag-4 item moving to 0 or an ordinary item
        // moving to exactly topActiveIndex; every other move recomputes its place with slowMove.
        if(!sourceHandled) {
            if(conversationInfo.hasFlag(4)) {
                if(index == 0) {
                    this.moveTo(conversationInfo, 0);
                } else {
                    this.slowMove(conversationInfo);
                }
            } else if(index == this.topActiveIndex) {
                if(this.topActiveIndex < this.size()) {
                    this.moveTo(conversationInfo, this.topActiveIndex);
                } else {
                    StatLogger.warn("Unexpected index on item moved, TopActiveItemIndex=%d, toIndex=%d, listSize=%d", new Object[]{Integer.valueOf(this.topActiveIndex), Integer.valueOf(index), Integer.valueOf(this.size())});
                }
            } else {
                this.slowMove(conversationInfo);
            }
        }

    }

    // Finds the position by scanning the list for the first item the moved one sorts before.
    public final void slowMove(ConversationInfo object) {
        // The counted index excludes the moved item itself. Example: list [T(90, flag 4), A(80),
        // B(50)], B now has timestamp 85 and no flag: T is skipped as a flag-4 item (index 1),
        // then A stops the scan because 85 >= 80 and A has no flag, so B is moved to 1.
        int index = 0;
        boolean isTop = object.hasFlag(4);

        for (ConversationInfo conversationInfo : this.wrapped) {
            if(object == conversationInfo) {
                continue;
            }

            if(isTop) {
                // A flag-4 item stops at the first other item not newer than it or at the first
                // item without the flag, so it stays inside the flag-4 block.
                if(object.getTimestamp() >= conversationInfo.getTimestamp() || !conversationInfo.hasFlag(4)) {
                    break;
                }
            } else if(object.getTimestamp() >= conversationInfo.getTimestamp() && !conversationInfo.hasFlag(4)) {
                break;
            }

            ++index;
        }

        // Falls back to the list size if the scan counted past it, after logging and dumping the
        // list.
        if(index > this.size()) {
            StatLogger.warn("onItemMoved -> slowMove {%s} to %d, but index should not greater than size().", new Object[]{object, Integer.valueOf(index)});
            this.dumpList();
            index = this.size();
        }

        StatLogger.debug("onItemMoved -> slowMove {%s} to %d", new Object[]{object, Integer.valueOf(index)});
        this.moveTo(object, index);
    }

    @Override
    public final void onListChanged(ObservableList<ConversationInfo> object) {
        StatLogger.debug("SourceList onStracturalChange --- start-------------", new Object[0]);
        long t = System.currentTimeMillis();
        // A full rebuild: this list, the head count and every sub-list are emptied and filled
        // again from the given list in its order.
        this.wrapped.clear();
        this.topActiveIndex = 0;
        // Records which assembler ids already have their presenter placed in this pass, so no
        // presenter is added twice.
        SparseArray<Boolean> availableCacheFlagIds = new SparseArray<Boolean>(2);
        int size = this.assemblers.size();

        for(int i = 0; i < size; ++i) {
            int id = this.assemblers.keyAt(i);
            this.presenters.get(id).wrapped.clear();
        }

        for (ConversationInfo conversationInfo : object) {
            boolean isHandled = false;

            for(int i = 0; i < size; ++i) {
                int id = this.assemblers.keyAt(i);
                ConversationSource conversationSource = (ConversationSource)this.assemblers.valueAt(i);
                cn.brivovia.im.core.model.conversation.ConversationList conversationList = (cn.brivovia.im.core.model.conversation.ConversationList)this.presenters.get(id);
                ConversationInfo presenter = (ConversationInfo)this.presenterItems.get(id);
                // A cached presenter goes before the first non-top item that is older than it.
                if(!conversationInfo.hasFlag(4) && presenter != null && !((Boolean)availableCacheFlagIds.get(id, Boolean.valueOf(false))).booleanValue() && presenter.getTimestamp() > conversationInfo.getTimestamp()) {
                    this.wrapped.add(presenter);
                    availableCacheFlagIds.put(id, Boolean.valueOf(true));
                    StatLogger.debug("     onStracturalChange - presenter (cache): %s", new Object[]{presenter});
                }

                if(conversationSource.test(conversationInfo)) {
                    conversationList.wrapped.add(conversationInfo);
                    // An assembler with no presenter yet gets one, placed at the position of its
                    // first claimed conversation.
                    if(presenter == null) {
                        ConversationInfo conversation = conversationSource.getConversation();
                        this.presenterItems.put(id, conversation);
                        StatLogger.debug("     onStracturalChange - presenter (create): %s", new Object[]{conversation});
                        this.wrapped.add(conversation);
                        availableCacheFlagIds.put(id, Boolean.valueOf(true));
                    }
                    isHandled = true;
                    break;
                }
            }

            if(!isHandled) {
                this.wrapped.add(conversationInfo);
                StatLogger.debug("     onStracturalChange - item (create): %s", new Object[]{conversationInfo});
                if(conversationInfo.hasFlag(4)) {
                    ++this.topActiveIndex;
                }
            }
        }

        // Finishes every presenter after all items are sorted out: its sub-list is rekeyed and
        // announced, the presenter is rebound, and it is marked read if the saved read time covers
        // its timestamp.
        for(int i = 0; i < size; ++i) {
            int id = this.assemblers.keyAt(i);
            ConversationInfo conversation = (ConversationInfo)this.presenterItems.get(id);
            if(conversation != null) {
                cn.brivovia.im.core.model.conversation.ConversationList presenter = (cn.brivovia.im.core.model.conversation.ConversationList)this.presenters.get(id);
                presenter.rebuildKeys();
                presenter.notifyChanged();
                this.bindPresenter(conversation, (ConversationSource)this.assemblers.valueAt(i), presenter);
                if(((Long)this.readTimes.get(id, Long.valueOf(0L))).longValue() >= conversation.getTimestamp()) {
                    conversation.setUnreadCount(0);
                }

                // A presenter not placed during the pass (for example one restored from
                // preferences whose sub-list is empty) goes at the end.
                if(!((Boolean)availableCacheFlagIds.get(id, Boolean.valueOf(false))).booleanValue()) {
                    this.wrapped.add(conversation);
                    StatLogger.debug("     onStracturalChange - presenter (cache-last): %s", new Object[]{conversation});
                }
            }
        }

        this.rebuildKeys();
        StatLogger.debug("SourceList onStracturalChange --- end --------------- cost %d ms", new Object[]{Long.valueOf(System.currentTimeMillis() - t)});
        this.notifyChanged();
    }

    private boolean bindPresenter(ConversationInfo presenterItems, ConversationSource conversationSource, cn.brivovia.im.core.model.conversation.ConversationList conversationList) {
        // The containsInfo call on the source runs first with the presenter and its sub-list,
        // before the unread check below reads the presenter's uid and timestamp.
        conversationSource.containsInfo(presenterItems, conversationList);

        // The read time is looked up by the presenter's target id cast to int, while setSourceList
        // fills readTimes by assembler id.
        int id = (int)presenterItems.getTargetId();
        long readTime = ((Long)this.readTimes.get(id, Long.valueOf(0L))).longValue();
        long timeStamp = 0L;
        // Messages sent by the current user do not count as unread.
        if(presenterItems.getMessageUid() != IMManager.InstanceHolder.getInstance().getLoginUid() && presenterItems.getTimestamp() > readTime) {
            timeStamp = presenterItems.getTimestamp();
            this.timestamps.put(id, Long.valueOf(presenterItems.getTimestamp()));
        } else {
            timeStamp = ((Long)this.timestamps.get(id, Long.valueOf(0L))).longValue();
        }

        if(readTime >= timeStamp) {
            presenterItems.setUnreadCount(0);
        }

        return true;
    }

    @Override
    public final void setSourceList(cn.brivovia.im.core.model.conversation.ConversationList object) {
        // Saved state is read once, before super.setSourceList, so that a rebuild in onListChanged
        // can place the restored presenters and apply the read times.
        if(this.initialLoad) {
            this.initialLoad = false;
            SharedPreferences preference = ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            if(preference != null) {
                int size = this.assemblers.size();

                for(int i = 0; i < size; ++i) {
                    int id = this.assemblers.keyAt(i);
                    long tagValue = preference.getLong("conv_assembler_clear_read_time_" + id, 0L);
                    this.readTimes.put(id, Long.valueOf(tagValue));
                    tagValue = preference.getLong("conv_assembler_timestamp_" + id, 0L);
                    // A presenter is restored only when a positive timestamp was saved; it gets a
                    // new conversation from its source carrying that timestamp.
                    if(tagValue > 0L) {
                        ConversationSource conversationSource = (ConversationSource)this.assemblers.valueAt(i);
                        ConversationInfo obj = conversationSource.getConversation();
                        obj.setTimestamp(tagValue);
                        this.presenterItems.put(id, obj);
                    }
                }
            }
        }

        super.setSourceList(object);
        this.dumpList();
    }

    private void dumpList() {
        // The dump prints this list with positions, then each assembler id with its source class,
        // and does nothing unless debug logging is enabled.
        if(StatLogger.isDebugEnabled()) {
            Log.d("ConversationList", "======== ConversationList dump =================");
            int index = 0;

            for (ConversationInfo item : this.wrapped) {
                Log.d("ConversationList", String.format("%2d | %s", new Object[]{Integer.valueOf(index), item.toString()}));
                ++index;
            }

            Log.d("ConversationList", "-------- assembler list ------------------------");
            int size = this.assemblers.size();

            for(int i = 0; i < size; ++i) {
                int id = this.assemblers.keyAt(i);
                ConversationSource source = (ConversationSource)this.assemblers.valueAt(i);
                Log.d("ConversationList", String.format("id=%d | %s", new Object[]{Integer.valueOf(id), source.getClass().getSimpleName()}));
            }

            Log.d("ConversationList", "================================================");
        }

    }
}
