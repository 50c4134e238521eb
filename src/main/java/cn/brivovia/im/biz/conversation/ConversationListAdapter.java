/*
 * Binds a ConversationList to an Android list view. Each row shows the conversation's title, or
 * its target id when the title is empty, and an icon whose placeholder depends on the chat type.
 * Before a row is drawn, the per-type assembler registered in the constructor receives the item
 * through updateConversation. The adapter takes the list's single listener slot when a
 * DataSetObserver registers and gives it up on unregister. Every list event funnels into
 * notifyDataSetChanged, which also reports count changes to OnListChangedListener.
 */
package cn.brivovia.im.biz.conversation;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.core.base.ObservableList;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.Collection;

import jiuyou.lt.R;

public final class ConversationListAdapter extends BaseAdapter implements ObservableList.ListChangeListener {
    private ConversationList items;
    private SparseArray<BaseConversationAssembler> itemRenderers;
    private LayoutInflater inflater;
    /**
     * Row count at the last notification. notifyDataSetChanged compares against it to detect a
     * count change, and it is resynced when an observer registers.
     */
    private int lastCount = 0;
    public OnListChangedListener listener;

    @Override
    public final void onItemRemoved(Object o) {
        this.notifyDataSetChanged();
    }

    @Override
    public final void onItemMoved(Object object, int newIndex) {
        this.notifyDataSetChanged();
    }

    public ConversationListAdapter(Context context, ConversationList items) {
        if (items != null) {
            this.items = items;
            // Sized to the number of chat types and keyed by the type code that getView reads
            // through getBizType.
            this.itemRenderers = new SparseArray<BaseConversationAssembler>(ChatTypes.ChatType.values().length);
            GroupConversationAssembler groupAssembler = new GroupConversationAssembler(this.items);
            itemRenderers.put(ChatTypes.ChatType.GroupChat.code, groupAssembler);
            // One user handler instance serves single, official and assembler chats alike.
            UserInfoHandler userHandler = new UserInfoHandler(this.items);
            itemRenderers.put(ChatTypes.ChatType.SingleChat.code, userHandler);
            itemRenderers.put(ChatTypes.ChatType.OfficialChat.code, userHandler);
            itemRenderers.put(ChatTypes.ChatType.Assembler.code, userHandler);
            PublicAccountHandler publicHandler = new PublicAccountHandler(this.items);
            itemRenderers.put(ChatTypes.ChatType.PublicAccount.code, publicHandler);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // The adapter takes the list's one listener slot here, not in the constructor, so list
        // events drive refreshes only while a view observes the adapter. lastCount is resynced so
        // the first notification does not report a stale count change.
        this.items.listener = ConversationListAdapter.this;
        this.lastCount = this.items.size();
        super.registerDataSetObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The slot is cleared only if it still points at this adapter, so a listener installed
        // later by other code is left in place.
        if (this.items.listener == ConversationListAdapter.this) {
            this.items.listener = null;
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // An out-of-range position yields null. getView then skips binding and returns the view
        // with whatever it showed before.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder2 holder;
        // Rows are recycled: a new view gets a holder stored in its tag, and a reused view hands
        // its holder back.
        if (view == null) {
            view = inflater.inflate(R.layout.im_simple_list_item, parent, false);
            holder = new ItemViewHolder2(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder2) view.getTag();
        }

        ConversationInfo item = (ConversationInfo) this.getItem(position);

        if (item != null) {
            // An item whose type code has no registered renderer is drawn without the update step.
            BaseConversationAssembler renderer = itemRenderers.get(item.getBizType());
            if (renderer != null) {
                renderer.updateConversation(item);
            }

            String title = item.getMessageTitle();
            // An empty or null title falls back to the numeric target id, so target 12345 shows as
            // "12345".
            if (!TextUtils.isEmpty(title)) {
                holder.name.setText(title);
            } else {
                holder.name.setText(String.valueOf(item.getTargetId()));
            }

            int bizCode = item.getBizType();
            if (bizCode == ChatTypes.ChatType.GroupChat.code) {
                holder.logo.displayGroupImage(item.getIconUrl());
            } else if (bizCode == ChatTypes.ChatType.SingleChat.code) {
                holder.logo.displayImageWithPlaceholder(item.getIconUrl(), R.drawable.user_default_avatar);
            } else if (bizCode == ChatTypes.ChatType.Assembler.code) {
                // Among assembled entries, target id 1 gets the non-follow logo and any other id
                // gets the default group logo.
                switch ((int) item.getTargetId()) {
                    case 1:
                        holder.logo.displayImageWithPlaceholder(item.getIconUrl(),
                                R.drawable.logo_non_follow);
                        break;
                    default:
                        holder.logo.displayImageWithPlaceholder(item.getIconUrl(),
                                R.drawable.logo_default_group);
                        break;
                }
            } else {
                // Official chats, public accounts and any unmatched type share the official
                // placeholder.
                holder.logo.displayImageWithPlaceholder(item.getIconUrl(), R.drawable.logo_default_offical);
            }
        }
        return view;
    }

    @Override
    public final void onItemsAdded(Collection items) {
        this.notifyDataSetChanged();
    }

    @Override
    public final void onItemsRemoved(Collection items) {
        this.notifyDataSetChanged();
    }

    @Override
    public final void onListChanged(ObservableList list) {
        this.notifyDataSetChanged();
    }


    @Override
    public final void notifyDataSetChanged() {
        // The listener fires only when the size differs from the last notification, for example 5
        // rows becoming 6. The listener may be null, in which case nothing is reported.
        if (this.getCount() != lastCount && listener != null) {
            this.listener.onCountChanged();
        }
        // The size is recorded before the base notification, so the next call compares against the
        // current count.
        this.lastCount = this.items.size();
        super.notifyDataSetChanged();
    }

    public interface OnListChangedListener {
        void onCountChanged();
    }

    static final class ItemViewHolder2 {
        ViewGroup root;
        NGImageView logo;
        TextView name;

        ItemViewHolder2(View view) {
            root = (ViewGroup) view;
            logo = (NGImageView) view.findViewById(R.id.logo);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
