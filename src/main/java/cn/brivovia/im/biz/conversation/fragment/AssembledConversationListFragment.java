/*
 * Shows the member conversations of one aggregate in a list and lets the user open, delete or
 * clear them. onCreateContent binds the manager's conversation list for the assembler id from the
 * arguments to a ConversationAdapter. onStart and onStop attach and detach that adapter as the
 * list's listener and toggle the manager's flag for the assembler id. The adapter's change
 * callback switches between the content and empty states. Long clicks open a one-item menu whose
 * choice returns through onMenuClick, and the right title option opens a confirmation handled by
 * ClearConversationsListener.
 */
package cn.brivovia.im.biz.conversation.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.common.util.ConversationMenuDialog;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.ConversationAdapter;
import cn.brivovia.im.biz.conversation.AssembledConversationList;
import cn.brivovia.im.biz.conversation.ConversationManager;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 会话列表Fragment
 */
@StatTag(value = "disable_autodisplay")
public class AssembledConversationListFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConversationMenuDialog.MenuClickListener, ConversationAdapter.ChangeListener {
    private ListView listView;
    /**
     * Set together with adapter in onCreateContent, so when this is non-null adapter is too; both
     * stay null if loading was abandoned or no list exists.
     */
    cn.brivovia.im.core.model.conversation.ConversationList conversations;
    private ConversationAdapter adapter;
    /**
     * Key into the manager's lists, caches and flags; 0 when the arguments omit it.
     */
    private int assemblerId = 0;
    /**
     * Statistics source passed on to opened chats and to menu and clear events; defaults to
     * imxx_asbl.
     */
    String referSource;

    /**
     * Lets the clear-confirmation listener in this package hide the header after wiping the list.
     */
    static void hideHeader(AssembledConversationListFragment fragment) {
        fragment.setHeaderVisible(false);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_custom_conversation_list_fragment);
        this.listView = (ListView) findViewById(R.id.list_view);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        // The broker is configured before the readiness check, so this happens even when loading
        // is abandoned.
        ChatController.getInstance(BrivoViaClientApplication.getInstance()).configMessageBroker();
        // Loading goes ahead when the core is ready or has failed; in any other state the list
        // stays unbound and only a warning is logged.
        if (ChatController.getInstance(BrivoViaClientApplication.getInstance()).isCoreError() || ChatController.getInstance(BrivoViaClientApplication.getInstance()).isCoreReady()) {
            // The return value is not used; the uid is read from AccountUtils on the next line.
            AccountInitTask.getInstance().getAccount();
            long currentUid = AccountUtils.getUcid();
            // A non-positive uid is only logged; the adapter still receives it.
            if (currentUid <= 0) {
                StatLogger.warn("Invalid current uid: %d, IMCore may fail in this request", currentUid);
            }
            Bundle bundleArguments = getBundleArguments();
            if (bundleArguments != null) {
                this.assemblerId = bundleArguments.getInt("assembler_id", 0);
                String title = bundleArguments.getString("title");
                if (title == null) {
                    title = getString(R.string.assembled_conversation_list);
                }
                setTitle(title);
                this.referSource = bundleArguments.getString("refer");
            }
            // Covers both missing arguments and arguments without refer.
            if (this.referSource == null) {
                this.referSource = "imxx_asbl";
            }
            showTitleWithBack("清空");
            // The header starts hidden and is shown only for a non-empty list.
            setHeaderVisible(false);
            cn.brivovia.im.core.model.conversation.ConversationList listConversations = ChatController.getInstance(this.mApp).conversationManager.getConversationList(this.assemblerId);
            if (listConversations == null || listConversations.isEmpty()) {
                this.stateView.showEmpty(this.mApp.getString(R.string.conversation_list_empty_tips));
            } else {
                setHeaderVisible(true);
                this.stateView.showContent();
            }
            // A null list leaves adapter and conversations null; an empty list still gets an
            // adapter so later additions can be displayed.
            if (listConversations != null) {
                ConversationAdapter conversationAdapter = new ConversationAdapter(getActivity(), listConversations, currentUid, R.layout.im_conversation_list_item);
                this.conversations = listConversations;
                this.adapter = conversationAdapter;
                this.adapter.listener = this;
                this.listView.setAdapter(this.adapter);
            }
            return;
        }
        StatLogger.warn("Haven't login IM yet! Abort load conversation list");
    }

    @Override
    public final void onRightOptionClick() {
        // Confirming runs ClearConversationsListener; cancelling does nothing.
        MessageBoxDialog dialog = new MessageBoxDialog(getEnvironment().getCurrentActivity(), true);
        dialog.setTitleText(getString(R.string.friendly_tips));
        dialog.setMessageHtml(getString(R.string.warning_clear_conversations));
        dialog.setNegativeText(getString(R.string.clear_all_msg_list_dialog_clear));
        dialog.callback = new ClearConversationsListener(this);
        dialog.showWithOptions(true, false);
    }

    @Override
    public final void onTitleClicked() {
        // Tapping the title scrolls back to the first row.
        if (this.listView != null) {
            this.listView.setSelection(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches the adapter removed in onStop and redraws it, since list changes made while
        // stopped were not delivered to it.
        if (!(this.conversations == null || this.conversations.listener == this.adapter)) {
            this.conversations.listener = this.adapter;
            this.adapter.notifyDataSetChanged();
        }
        ConversationManager manager = ChatController.getInstance(this.mApp).conversationManager;
        int assemblerId2 = this.assemblerId;
        AssembledConversationList cache = manager.conversationCache;
        // The aggregate row for this assembler id, if the cache holds one.
        ConversationInfo entity = cache.presenterItems.get(assemblerId2);
        if (entity != null) {
            // Its current timestamp becomes the read time, both in memory and in the account
            // preferences under keys suffixed with the assembler id; commit writes synchronously.
            cache.readTimes.put(assemblerId2, entity.getTimestamp());
            SharedPreferences prefs = ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            if (prefs != null) {
                prefs.edit().putLong("conv_assembler_clear_read_time_" + assemblerId2, entity.getTimestamp()).putLong("conv_assembler_timestamp_" + assemblerId2, entity.getTimestamp()).commit();
            }
            // Opening the list clears the aggregate row's unread badge.
            entity.setUnreadCount(0);
            cache.slowMove(entity);
        }
        // Stays true until onStop; AssemblerConversation zeroes its badge while the flag at key 1
        // is set.
        ChatController.getInstance(this.mApp).conversationManager.setBizTypeFlag(this.assemblerId, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching stops list changes from reaching the adapter while hidden; onStart undoes
        // this.
        if (this.conversations != null) {
            this.conversations.listener = null;
        }
        ChatController.getInstance(this.mApp).conversationManager.setBizTypeFlag(this.assemblerId, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo conversationInfo = (ConversationInfo) parent.getItemAtPosition(position);
        long targetId = conversationInfo.getTargetId();
        Bundle bundle = new Bundle();
        // Chat type, target id, unread count and refer are what the chat screen receives.
        ChatTypes.ChatType bizType = ChatTypes.ChatType.fromCode(conversationInfo.getBizType());
        bundle.putSerializable("extra_args_target_type", bizType);
        bundle.putLong("extra_args_target_id", targetId);
        bundle.putInt("extra_args_msg_unread_count", conversationInfo.getUnreadCount());
        bundle.putString("extra_args_stat_refer", referSource);
        startFragmentWithFlag(ChatFragment.class, bundle, false, 2);
    }

    @Override
    public final void onListChanged() {
        // Does nothing before an adapter exists. The header is shown with content here but is not
        // hidden when the list becomes empty.
        if (this.adapter != null) {
            if (this.adapter.getCount() > 0) {
                setHeaderVisible(true);
                this.stateView.showContent();
                return;
            }
            this.stateView.showEmptyView();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Falls back to the target id as the menu title when the entry has no title.
        ConversationInfo entity = (ConversationInfo) this.listView.getItemAtPosition(position);
        String messageTitle = entity.getMessageTitle();
        if (TextUtils.isEmpty(messageTitle)) {
            messageTitle = String.valueOf(entity.getTargetId());
        }
        // A single option; its action id 3 matches the case in onMenuClick, and the clicked
        // position travels as the dialog tag.
        List<CharSequence> arrayList = new ArrayList<>(2);
        List<Integer> arrayList2 = new ArrayList<>(2);
        arrayList.add(getString(R.string.conversation_delete));
        arrayList2.add(Integer.valueOf(3));
        ConversationMenuDialog.show(getActivity(), messageTitle, arrayList, arrayList2, Integer.valueOf(position), this);
        StatAggregator.getInstance().addStat("menu_immsg", this.referSource);
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public final void onMenuClick(Dialog dialog, int button, int actionId, Object tag) {
        // Resolves the entry again from the position stored as the tag when the menu was shown.
        ConversationInfo entity = (ConversationInfo) this.listView.getItemAtPosition(((Integer) tag).intValue());
        if (entity != null) {
            switch (actionId) {
                case 3:
                    // Removal goes through IMManager rather than by editing the adapter directly.
                    IMManager.InstanceHolder.getInstance().removeConversation(entity);
                    StatAggregator.getInstance().addStat("btn_delete", this.referSource);
                    return;
                default:
                    return;
            }
        }
    }
}
