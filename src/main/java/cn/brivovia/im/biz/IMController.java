/*
 * Acts as the IM feature's message controller: the annotations register the action names that
 * handleMessage accepts and the notification ids that onNotify receives. Each action reads its
 * arguments from the Bundle and hands the work to the ChatController singleton, to IMManager's
 * state machine, or to a login-guarded task such as UrlEnterTask. handleMessageSync reuses
 * handleMessage with no callback and always returns an empty Bundle. Notifications refresh group,
 * member and conversation data, or, on a forced close, reopen the forum page and dismiss any open
 * emoticon selector.
 */
package cn.brivovia.im.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.chat.ExtendMenuController;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.controller.OpenGroupListTask;
import cn.brivovia.im.biz.conversation.ConversationManager;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.ChatGroupMemberModel;
import cn.brivovia.im.biz.model.ChatGroupModel;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.manager.ImStateMachine;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.behavior.BehaviorStat;

/**
 * 消息处理
 */
@ControllerList(value = {
        "im_controller_init",
        "im_chat_init",
        "im_chat_set_current_conversation",

        "im_chat_start",
        "im_chat_pause",
        "im_chat_resume",
        "im_chat_stop",

        "im_chat_commit_user_action",

        "im_chat_enter_home",
        "im_chat_enter_chat",
        "im_chat_enter_group_notif_list",
        "im_chat_enter_url",
})
@EventSubscriber(value = {
        "group_card_changed",
        "im_group_update_info",
        "im_block_config_changed",
        "im_force_close",
})
public class IMController extends BaseController {

    // Application context taken at construction and used for the ChatController lookups in
    // handleMessage and onNotify.
    private Context context;

    public IMController() {
        context = BrivoViaClientApplication.getInstance();
    }


    @Override
    public void handleMessage(String action, Bundle data, IResultListener callback) {
        // Replacing null with Bundle.EMPTY lets every branch call getters without null checks;
        // missing keys then yield their defaults, such as 0 for target_id.
        if (data == null) {
            data = Bundle.EMPTY;
        }
        if ("im_chat_init".equals(action)) {
            ChatController.getInstance(context).configMessageBroker();
        } else if ("im_chat_set_current_conversation".equals(action)) {
            ChatController.getInstance(context).setCurrentChat(data.getInt("biz_type"), data.getInt("target_id"));
        } else if ("im_chat_start".equals(action)) {
            // Only the call is made here; the returned controller is not used.
            ChatController.getInstance(context);
            ImStateMachine stateMachine = IMManager.InstanceHolder.getInstance().stateMachine;
            // The failure and reconnect counters are cleared on each start, so a new session
            // counts from zero.
            stateMachine.connectFailCount = 0;
            stateMachine.loginFailCount = 0;
            stateMachine.reconnectCount = 0;
            stateMachine.disconnectCount = 0;
            AccountInitTask.getInstance().getAccount();
            long ucid = AccountUtils.getUcid();
            // Nothing starts unless an account is logged in, which here means a positive ucid.
            if (ucid > 0L) {
                /*
                 当前登录用户ID
                 */
                long impressId = IMManager.InstanceHolder.getInstance().getLoginUid();
                // The state machine starts when IM has no logged-in user yet (uid 0 or below) or
                // already holds this account. For example, uid 0, or uid 42 with ucid 42, starts
                // it, while uid 42 with ucid 7 sends the bundle through sendCoreBundle instead.
                if (impressId <= 0 || impressId == ucid) {
                    IMManager.InstanceHolder.getInstance().startMachine(data);
                } else {
                    ChatController.sendCoreBundle(data);
                }
            }
        } else if ("im_chat_pause".equals(action)) {
            ChatController.getInstance(context).notifyCoreStop();
        } else if ("im_chat_resume".equals(action)) {
            ChatController.getInstance(context).notifyCoreStart();
        } else if ("im_chat_stop".equals(action)) {
            ChatController.getInstance(context).sendCoreBundleOnly(data);
        } else if ("im_chat_commit_user_action".equals(action)) {
            // ucid defaults to 0 when absent, and no completion callback is passed.
            ChatController.addUserActionWithCallback(data.getString("action"), data.getBundle("extra"), data.getLong("ucid", 0L), null);
        } else if ("im_chat_enter_home".equals(action)) {
            ChatController.getInstance(context).sendBundleRequest(data.getBundle("extra"), data.getString("refer"));
        } else if ("im_chat_enter_chat".equals(action)) {
            // fromCode maps an unknown biz_type to GroupChat. back_to_home defaults to true and
            // content_type to 1.
            ChatController.getInstance(context).openChatWithType(
                    ChatTypes.ChatType.fromCode(data.getInt("biz_type")),
                    data.getLong("target_id"),
                    data.getBoolean("back_to_home", true),
                    data.getInt("content_type", 1),
                    data.getString("content"),
                    data.getString("refer")
            );
            BehaviorStat.getInstance().addDoWhatStat("IM\u804a\u5929", new String[0]);

        } else if ("im_chat_enter_group_notif_list".equals(action)) {
            ChatController controller = ChatController.getInstance(context);
            String refer = data.getString("refer");
            // The entry refer is recorded before the group-list task is handed to ensureLoggedIn.
            ChatController.setEntryRefer(refer);
            controller.ensureLoggedIn(new OpenGroupListTask(controller, refer), null);
        } else if ("im_chat_enter_url".equals(action)) {
            boolean moveBackOnQuit = data.getBoolean("move_back_on_quit", false);
            String url = data.getString("url");
            // An empty or missing url is ignored. move_back_on_quit defaults to false and travels
            // with the url inside UrlEnterTask.
            if (!TextUtils.isEmpty(url)) {
                ChatController controller = ChatController.getInstance(context);
                controller.ensureLoggedIn(new UrlEnterTask(this, moveBackOnQuit, url), null);
            }
        }
    }

    @Override
    public Bundle handleMessageSync(String command, Bundle bundle) {
        // The callback is null, so synchronous callers get nothing back beyond the empty Bundle
        // returned below.
        handleMessage(command, bundle, null);

        return Bundle.EMPTY;
    }

    @Override
    public void onNotify(Notification2 notification) {
        if (notification.id.equals("group_card_changed")) {
            /**
             * 变更群名片
             */
            BaseGroupInfo groupInfo = notification.bundle.getParcelable("baseGroupInfo");
            if (groupInfo != null) {
                AccountInitTask.getInstance().getAccount();
                long ucid = AccountUtils.getUcid();
                // Member info is force-fetched for the current account only when one is logged in.
                if (ucid > 0) {
                    ChatGroupMemberModel.getInstance().fetchMemberInfo(ucid, groupInfo.groupId, true, null);
                }
            }
        } else if (notification.id.equals("im_group_update_info")) {
            BaseGroupInfo groupInfo = notification.bundle.getParcelable("baseGroupInfo");
            if (groupInfo != null) {
                ChatGroupModel.getInstance().fetchGroup(groupInfo.groupId, true, null);
                // After the group itself is force-fetched, the group list is asked to reload with
                // force_fetch and send_broadcast set, and the group's conversation title and icon
                // are replaced under the GroupChat code.
                Bundle data = new Bundle();
                data.putBoolean("force_fetch", true);
                data.putBoolean("send_broadcast", true);
                sendMessage("im_group_request_load_group_list", data);
                ChatController.getInstance(BrivoViaClientApplication.getInstance())
                        .conversationManager.updateTitleAndIcon(ChatTypes.ChatType.GroupChat.code,
                                groupInfo.groupId, groupInfo.groupName, groupInfo.groupLogoUrl);
            }
        } else if (notification.id.equals("im_block_config_changed")) {
            ChatController controller = ChatController.getInstance(context);
            Bundle b = notification.bundle;
            ConversationManager conversationManager = controller.conversationManager;
            // A null bundle means the change is not tied to one conversation, so all conversations
            // are refreshed. Otherwise the biz_type and target_id pair, each defaulting to 0,
            // selects the one to refresh.
            if (b == null) {
                conversationManager.refreshAll();
            } else {
                int bizType = b.getInt("biz_type", 0);
                long targetId = b.getLong("target_id", 0L);
                b.getInt("receive_type", 0);
                conversationManager.refreshConversation(bizType, targetId);
            }
        } else if ("im_force_close".equals(notification.id)) {
            // A forced close replaces the current view with the forum index page.
            Framework.getInstance().getNavigator()
                    .openFragment(ForumIndexWebPageFragment.class.getName(),
                            ForumIndexWebPageFragment.createArguments(),
                            false, 2);
            // The selector is held in a static field, so it is dismissed and the reference
            // cleared, leaving no selector behind after the close.
            if (ExtendMenuController.emoticonSelector != null) {
                ExtendMenuController.emoticonSelector.dismiss();
                ExtendMenuController.emoticonSelector = null;
            }
        }
    }

}
