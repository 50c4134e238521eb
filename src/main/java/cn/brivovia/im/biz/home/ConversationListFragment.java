/*
 * Shows the IM conversation list backed by ChatController's conversation cache, opening a chat or
 * an assembled sub-list on tap and a stick or delete menu on long press. loadConversationList runs
 * when the content is built and again whenever an im_state_changed notification reports state 0,
 * and it builds an adapter only once the IM core is ready. Lifecycle callbacks come in pairs:
 * onStart hooks the cache's listener to the adapter and onStop clears it, while onResume registers
 * with the chat store for incoming messages and onPause unregisters. While stopped or after its
 * view is destroyed the fragment is inactive and ignores taps and menu actions.
 */
package cn.brivovia.im.biz.home;

import android.app.Dialog;
import android.content.Context;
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
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import in.srain.cube.views.ptr.PtrRefreshController;
import cn.brivovia.im.biz.mention.AtMentionHelper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.tracker.LoadTimeTracker;
import cn.brivovia.im.biz.common.tracker.LoadTimeTrackerManager;
import cn.brivovia.im.biz.common.util.ConversationMenuDialog;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.ConversationAdapter;
import cn.brivovia.im.biz.conversation.AssembledConversationList;
import cn.brivovia.im.biz.conversation.fragment.AssembledConversationListFragment;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 消息会话列表
 */
@EventSubscriber(value = {
        "im_state_changed",
        // 取消订阅公众号消息时移除对应的场景会话
        "im_unsubscribe_public_account"
})
@StatTag(value = "disable_autodisplay")
public class ConversationListFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, NotificationListener, AtMentionHelper.ChatStateListener,
        ConversationMenuDialog.MenuClickListener, ConversationAdapter.ChangeListener {

    ListView listView;

    private ConversationAdapter adapter;
    /**
     * 会话列表
     */
    private AssembledConversationList conversationList;

    private Context context;

    // Marked T0 when the content is built, then marked T1 and ended once an adapter is attached,
    // timing the list load.
    private LoadTimeTracker loadTimeTracker;

    /**
     * 是否处于非活跃状态。
     */
    private boolean inactive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity().getApplicationContext();
        layoutMode = 18;

        loadTimeTracker = LoadTimeTrackerManager.getInstance().track(this);
    }

    @Override
    public final void setupRefreshHeader(PtrRefreshController header) {
        super.setupRefreshHeader(header);
        // Pull-to-refresh events go to ConversationRefreshListener, which holds this fragment.
        header.setPtrHandler(new ConversationRefreshListener(this));
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_conversation_list_fragment);
        //初始化页面内容
        this.listView = (ListView) this.findViewById(R.id.list);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.listView.setOnScrollListener(ImageLoaderProxy.getInstance().createScrollListener(false, null));

        loadTimeTracker.mark("T0");

        loadConversationList();
        if (toolBar != null)
            toolBar.setMenuVisible(false);
    }

    /**
     * 加载会话列表。
     */
    void loadConversationList() {
        ChatController.getInstance(mApp).configMessageBroker();
        ChatController.getInstance(mApp);
        // When the IM core is not ready nothing is loaded; a later im_state_changed notification
        // with state 0 calls this method again.
        if (!ChatController.isCoreReady()) {
            StatLogger.warn("Haven't login IM yet! Abort load conversation list");
            return;
        }
        AccountInitTask.getInstance().getAccount();
        // 每次加载会话列表前都要检查一下当前uid
        long uid = AccountUtils.getUcid();
        // A uid of 0 or less is only logged; loading continues and the uid is still handed to the
        // adapter.
        if (uid <= 0) {
            StatLogger.warn("Invalid current uid: %d, IMCore may fail in this request", uid);
        }
        // 加载
        AssembledConversationList conversationList = ChatController.getInstance(this.context).conversationManager.conversationCache;
        // A missing or empty cache shows the empty tip. An empty cache still gets an adapter, so
        // later changes can reach onListChanged and updateEmptyTips can switch to the content.
        if (conversationList == null || conversationList.isEmpty()) {
            stateView.showEmpty(this.mApp.getString(R.string.conversation_list_empty_tips));
        }
        if (conversationList != null) {
            // Each load builds a new adapter over the current cache and replaces the previous one
            // on the list view.
            adapter = new ConversationAdapter(this.getActivity(),
                    conversationList, uid, R.layout.im_conversation_list_item);
            this.conversationList = conversationList;
            adapter.listener = this;
            this.listView.setAdapter(adapter);

            loadTimeTracker.mark("T1");
            loadTimeTracker.end();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 非活跃状态时不响应交互操作
        if (inactive) {
            return;
        }
        // The tapped item is a ConversationInfo, and its biz type code picks the target screen.
        ConversationInfo conversationInfo = (ConversationInfo) parent.getItemAtPosition(position);
        long targetId = conversationInfo.getTargetId();
        ChatTypes.ChatType type = ChatTypes.ChatType.fromCode(conversationInfo.getBizType());
        switch (type) {
            case SingleChat:
            case GroupChat:
            case OfficialChat: {// 点击会话区域, 打开聊天对话框
                Bundle args = new Bundle();
                args.putSerializable("extra_args_target_type", type);
                args.putLong("extra_args_target_id", targetId);
                // Only the three chat types pass an unread count; the public account screen gets
                // none.
                args.putInt("extra_args_msg_unread_count", conversationInfo.getUnreadCount());
                args.putString("extra_args_stat_refer", "imxx_hh");
                this.startFragmentWithFlag(ChatFragment.class, args, false, 2);
                break;
            }
            case PublicAccount: {
                Bundle args = new Bundle();
                args.putSerializable("extra_args_target_type", type);
                args.putLong("extra_args_target_id", targetId);
                args.putString("extra_args_stat_refer", "imxx_hh");
                this.startFragmentWithFlag(PublicAccountChatFragment.class, args, false, 2);
                break;
            }
            case Assembler: {
                String refer = null;
                // For an assembled entry the target id is the assembler id. Id 1 sets refer and
                // records the unfollow-message stat; any other id leaves refer null.
                int type1 = (int) conversationInfo.getTargetId();
                String title = conversationInfo.getMessageTitle();
                Bundle args = new Bundle();
                args.putInt("assembler_id", type1);
                args.putCharSequence("title", title);
                switch (type1) {
                    case 1:
                        refer = "wgzrxx_all";
                        StatAggregator.getInstance().addStat("pg_unfollowmsg", "imxx_hh");
                        break;
                    case 2:
                        break;
                }
                args.putString("refer", refer);
                this.startFragment(AssembledConversationListFragment.class.getName(), args);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A freshly created view becomes interactive again.
        inactive = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (conversationList != null) {
            // Reattaches the adapter as the cache listener that onStop cleared, then refreshes,
            // because changes made while stopped reached no listener.
            if (conversationList.listener != adapter) {
                conversationList.listener = adapter;
            }
            adapter.notifyDataSetChanged();
            updateEmptyTips();
        }
        inactive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration delivers onMessageReceived while resumed; onPause removes it so a paused
        // fragment receives no messages.
        ChatController.getInstance(this.context).chatStore.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatController.getInstance(this.context).chatStore.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (conversationList != null) {
            // Detached so that the cache no longer drives this adapter while the fragment is
            // stopped.
            conversationList.listener = null;
        }
        inactive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inactive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the list view is released, conversationList and adapter are nulled, so the null
        // guards in onStart, onMessageReceived and updateEmptyTips skip their work after
        // destruction.
        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
        }
        conversationList = null;
        adapter = null;
    }

    @Override
    public void onNotify(Notification2 notification2) {
        if ("im_state_changed".equals(notification2.id)) {
            int state = notification2.bundle.getInt("state");
            // State 0 reloads the list, state 2 removes the adapter from the list view, and any
            // other state is ignored.
            if (state == 0) {
                loadConversationList();
            } else if (state == 2 && listView != null) {
                listView.setAdapter(null);
            }
        } else if ("im_unsubscribe_public_account".equals(notification2.id)) { // 取消订阅公众号消息时移除对应的场景会话
            Bundle args = notification2.bundle;
            if (args != null) {
                long pid = args.getLong("key_public_account_id");
                // The public account's conversation is removed through IMManager, keyed by the
                // PublicAccount type code and the account id.
                IMManager.InstanceHolder.getInstance().removeConversation(ChatTypes.ChatType.PublicAccount.code, pid);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 非活跃状态时不响应交互操作
        if (inactive) {
            // Returning false while inactive leaves the long press unconsumed.
            return false;
        }
        ConversationInfo conversationInfo = (ConversationInfo) listView.getItemAtPosition(position);
        String title = conversationInfo.getMessageTitle();
        // Without a title, the target id is used as the dialog title.
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(conversationInfo.getTargetId());
        }
        // 弹框
        List<CharSequence> listContent = new ArrayList<CharSequence>(2);
        List<Integer> actionType = new ArrayList<Integer>(2);
        // Labels and action codes are built in parallel lists, so index i of one matches index i
        // of the other and the dialog reports the matching code. Flag 4 set offers unstick (2);
        // otherwise stick (1) is offered. Example: a group chat without flag 4 gets labels [stick,
        // delete] with codes [1, 3]; an assembler gets [delete] with [4].
        if (conversationInfo.getBizType() == ChatTypes.ChatType.SingleChat.code
                || conversationInfo.getBizType() == ChatTypes.ChatType.GroupChat.code) {
            if (conversationInfo.hasFlag(4)) {
                listContent.add(getString(R.string.conversation_stick_disable));
                actionType.add(2);
            } else {
                listContent.add(getString(R.string.conversation_stick));
                actionType.add(1);
            }
        }
        if (conversationInfo.getBizType() == ChatTypes.ChatType.SingleChat.code
                || conversationInfo.getBizType() == ChatTypes.ChatType.GroupChat.code
                || conversationInfo.getBizType() == ChatTypes.ChatType.PublicAccount.code) {
            listContent.add(getString(R.string.conversation_delete));
            actionType.add(3);
        }
        if (conversationInfo.getBizType() == ChatTypes.ChatType.Assembler.code) {
            listContent.add(getString(R.string.delete));
            actionType.add(4);
        }
        ConversationMenuDialog.show(getActivity(), title, listContent, actionType, conversationInfo, this);
        StatAggregator.getInstance().addStat("menu_immsg", "imxx_hh");
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public final void onMenuClick(Dialog dialog, int which, int action, Object extraData) {

        // Actions are ignored while inactive or when the extra data is not a ConversationInfo.
        if (!this.inactive && (extraData instanceof ConversationInfo) ){
            ConversationInfo info = (ConversationInfo) extraData ;
            switch (action) {
                case 1:// 标记会话为置顶
                    // Actions 1 and 2 set or clear flag 4, the same flag the long-press menu reads
                    // to offer stick or unstick; the updated flags are then passed to IMManager.
                    info.addFlag(4);
                    IMManager.InstanceHolder.getInstance().updateConversationFlags(info);
                    StatAggregator.getInstance().addStat("btn_marktop", "imxx_hh");
                    break;

                case 2:// 取消会话到顶
                    info.removeFlag(4);
                    IMManager.InstanceHolder.getInstance().updateConversationFlags(info);
                    break;

                case 3:// 删除会话
                    IMManager.InstanceHolder.getInstance().removeConversation(info);

                    StatAggregator.getInstance().addStat("btn_delete", "imxx_hh");
                    break;
                case 4:// 删除组合会话
                    // For an assembler the target id is the group type; each conversation in that
                    // type's presenter list is removed first, then the assembled entry itself.
                    int type = (int) info.getTargetId();
                    cn.brivovia.im.core.model.conversation.ConversationList convList = this.conversationList.getPresenter(type);
                    if (convList != null) {
                        // 删除组合中的会话
                        for (ConversationInfo conversation : convList.snapshot()) {
                            IMManager.InstanceHolder.getInstance().removeConversation(conversation);
                        }
                        // 删除组合会话
                        AssembledConversationList convList1 = this.conversationList;
                        // The type's readTimes and presenterItems entries are dropped, and the
                        // entry leaves the list only if presenterItems held it.
                        convList1.readTimes.remove(type);
                        ConversationInfo conv = convList1.presenterItems.get(type);
                        if (conv != null) {
                            convList1.presenterItems.remove(type);
                            convList1.remove(conv);
                        }
                        // 清除组合会话的信息
                        SharedPreferences prefs = ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
                        // The type's timestamp and clear-read-time preferences are reset to 0 only
                        // when account preferences are available.
                        if (prefs != null) {
                            prefs.edit()
                                    .putLong("conv_assembler_timestamp_" + type, 0L)
                                    .putLong("conv_assembler_clear_read_time_" + type, 0L)
                                    .commit();
                        }
                    }

                    // The stat is recorded even when no presenter list exists for that type.
                    StatAggregator.getInstance().addStat("btn_delete", "imxx_hh");
                    break;
                default:
                    break;
            }
        }
    }

    // 监听IM推送的传入消息。
    @Override
    public final void onMessageReceived(ChatMessage msg) {
        // An incoming message only refreshes the adapter's views; the list is not reloaded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 监听:ConversationAdapter 数据源更新通知
    @Override
    public final void onListChanged() {
        // Called by the adapter through the listener field set in loadConversationList.
        updateEmptyTips();
    }

    /**
     * 根据会话列表数据源更新状态提示信息
     */
    private void updateEmptyTips() {
        // With no adapter, the state view is left unchanged.
        if (adapter != null) {
            if (adapter.getCount() > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty(this.mApp.getString(R.string.conversation_list_empty_tips));
            }
        }
    }
}
