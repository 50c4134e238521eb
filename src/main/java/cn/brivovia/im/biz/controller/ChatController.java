package cn.brivovia.im.biz.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.conversation.ConversationManager;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.mention.AtMentionHelper;
import cn.brivovia.im.biz.mention.MentionHelper;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.MessageListener;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.wa.WaEventKey;

/**
 * The chat part's entry: configures the IM core for the signed-in account, starts and stops it
 * through the state machine, keeps the conversation manager and opens chats.
 */
public final class ChatController {

    /** Guards the instance and the group notification tasks. */
    public static final Object instanceLock = new Object();

    private static final String RECEIVER = "jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.";

    private static ChatController instance;

    private static String entryRefer;

    private static boolean autoLoginFirst;

    /** 0 loading, 1 released, 2 loading stopped (see onImStateChanged). */
    private static int coreState = 1;

    private static boolean loggingIn;

    public final Context appContext;

    public ConversationManager conversationManager;

    public AtMentionHelper chatStore;

    public boolean bypassGroupNotification;

    public boolean foreground = true;

    public boolean initialized;

    private int currentBizType;

    private long currentTargetId;

    private ChatController(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        chatStore = new AtMentionHelper(appContext);
    }

    public static ChatController getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ChatController(context);
            }
            return instance;
        }
    }

    /**
     * Points the IM client at the configured server and joins the state machine to this app's
     * account handling; later calls only make sure the conversation manager exists.
     */
    public void configMessageBroker() {
        if (!initialized) {
            Configuration.edit().setContext(appContext).save();
            IMManager manager = IMManager.InstanceHolder.getInstance();
            manager.components.identifiableItem = new ChatAccountProvider(this);
            manager.stateMachine.chatSessionHandler = new ImLoginHandler(this);
            manager.registerMessageListener(ConversationManager.BIZ_TYPES, new ReceivedMessageNotifier());
            manager.registerCommonDataListener(new String[]{GroupNotificationReceiver.TYPE}, new GroupNotificationReceiver(this));
            initialized = true;
        }
        if (conversationManager == null) {
            conversationManager = new ConversationManager(appContext);
        }
    }

    /** True once the conversations of the signed-in account are loaded. */
    public static boolean isCoreReady() {
        ChatController c = instance;
        return c != null && c.conversationManager != null && c.conversationManager.conversations != null
                && !c.conversationManager.loading;
    }

    /** True when loading was stopped or IM was released before it was ready. */
    public boolean isCoreError() {
        return coreState != 0 && !isCoreReady();
    }

    public static boolean isImLoggedIn() {
        return Configuration.myUid > 0 && !loggingIn;
    }

    public static boolean isImLoggingIn() {
        return loggingIn;
    }

    /** Starts IM (code 0): isFirst is the first start after a sign-in, manual a user's action. */
    public static void startChat(boolean isFirst, boolean manual) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fc", isFirst);
        bundle.putBoolean("manual", manual);
        ChatController controller = getInstance(Configuration.applicationContext != null
                ? Configuration.applicationContext : Framework.getInstance().getNavigator().getContext());
        controller.configMessageBroker();
        IMManager.InstanceHolder.getInstance().startMachine(bundle);
    }

    /** Stops IM (code 4); manual stops also sign out of IM. */
    public static void stopChat(boolean manual) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("manual", manual);
        if (instance != null && instance.initialized) {
            IMManager.InstanceHolder.getInstance().stopMachine(bundle);
        }
    }

    /** Stops IM when the app quits. */
    public static void releaseIm() {
        stopChat(false);
    }

    /** Another account signed in: IM stops for the old one and starts for the new one. */
    public static void sendCoreBundle(Bundle bundle) {
        IMManager manager = IMManager.InstanceHolder.getInstance();
        manager.stopMachine(bundle);
        manager.startMachine(bundle);
    }

    public void sendCoreBundleOnly(Bundle bundle) {
        IMManager.InstanceHolder.getInstance().stopMachine(bundle);
    }

    /** Resumes the long connection (code 3). */
    public void notifyCoreStart() {
        IMManager.InstanceHolder.getInstance().stateMachine.sendMessage(3);
    }

    /** Pauses the long connection (code 2). */
    public void notifyCoreStop() {
        IMManager.InstanceHolder.getInstance().stateMachine.sendMessage(2);
    }

    /**
     * Signs in to IM with the app account: the uid and session go to the connection, which the
     * state machine opens next.
     */
    public void loginIm(boolean manual, RequestManager.RequestListener callback) {
        long ucid = AccountUtils.getUcid();
        if (ucid <= 0) {
            if (callback != null) {
                callback.onRequestError(null, Bundle.EMPTY, 1, 0, "请先登录");
            }
            return;
        }
        loggingIn = true;
        Configuration.myUid = ucid;
        Configuration.myToken = AccountUtils.getSid();
        loggingIn = false;
        // The notification settings and no-disturb list of this account are read anew.
        Intent intent = new Intent(RECEIVER + "CONFIG_UPDATE");
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
        if (callback != null) {
            callback.onRequestFinished(null, Bundle.EMPTY);
        }
    }

    public static void logoutIm(RequestManager.RequestListener callback) {
        Configuration.myUid = 0;
        Configuration.myToken = null;
        if (callback != null) {
            callback.onRequestFinished(null, Bundle.EMPTY);
        }
    }

    /** Signs the app account in to IM when it is not yet (a start after sign-out or a restart). */
    public void connectIm() {
        configMessageBroker();
        if (Configuration.myUid <= 0) {
            loginIm(false, null);
        }
    }

    public static void updateAutoLoginState(boolean isFirst) {
        autoLoginFirst = isFirst;
    }

    public static void setEntryRefer(String refer) {
        entryRefer = refer;
    }

    /** Tells the screens the IM state through "im_state_changed". */
    public void onImStateChanged(int state) {
        coreState = state;
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_state_changed", bundle));
    }

    /** Drops the signed-in account's data kept in memory. */
    public void releaseResources() {
        chatStore.reload();
        currentBizType = 0;
        currentTargetId = 0;
    }

    public void resetState() {
        coreState = 1;
        loggingIn = false;
    }

    /** Runs the task when an account is signed in; otherwise reports false. */
    public void ensureLoggedIn(Runnable task, GroupDataCallback callback) {
        if (AccountUtils.isLoggedIn()) {
            configMessageBroker();
            task.run();
            if (callback != null) {
                callback.onResult(true);
            }
        } else if (callback != null) {
            callback.onResult(false);
        }
    }

    /** Opens the IM home. */
    public void sendBundleRequest(Bundle extra, String refer) {
        ensureLoggedIn(new OpenImHomeTask(this, refer, extra), null);
    }

    public void openChat(ChatTypes.ChatType type, long targetId, boolean backToHome, String refer) {
        openChatWithType(type, targetId, backToHome, 1, null, refer);
    }

    public void openChatWithType(ChatTypes.ChatType type, long targetId, boolean backToHome, int contentType,
                                 String content, String refer) {
        ensureLoggedIn(new LoadConversationTask(this, type, targetId, content, backToHome, contentType != 1, refer), null);
    }

    /** Opens the chat with the target; content is put into the input. */
    public static void openConversation(ChatTypes.ChatType type, long targetId, String content, boolean backToHome,
                                        boolean nonText, String refer) {
        Bundle args = new Bundle();
        args.putSerializable("extra_args_target_type", type);
        args.putLong("extra_args_target_id", targetId);
        args.putBoolean("back_to_home", backToHome);
        args.putString("extra_args_content", content);
        args.putString("extra_args_stat_refer", refer != null ? refer : entryRefer);
        String page = type == ChatTypes.ChatType.PublicAccount ? PublicAccountChatFragment.class.getName()
                : ChatFragment.class.getName();
        Framework.getInstance().getNavigator().startFragment(page, args);
    }

    /** The open chat, whose messages raise no notification and count as read. */
    public void setCurrentChat(int bizType, long targetId) {
        currentBizType = bizType;
        currentTargetId = targetId;
        // The open chat's messages are read as they come: none of it counts as unread.
        IMManager manager = IMManager.InstanceHolder.getInstance();
        manager.bizManager.conversationHandler.setCurrentChat(bizType, targetId);
        if (bizType != 0) {
            manager.setUnreadCount(bizType, targetId, 0);
        }
    }

    public boolean isCurrentChat(int bizType, long targetId) {
        return currentBizType == bizType && currentTargetId == targetId;
    }

    /**
     * Hands each received message that is not of the open chat to IMNotificationBroadcastReceiver,
     * which shows the notification.
     */
    final class ReceivedMessageNotifier implements MessageListener {
        @Override
        public void onNewMessage(MessageInfo message) {
            if (message.isOwner()) {
                return;
            }
            if (message.getBizType() == ChatTypes.ChatType.GroupChat.code && message.getContent() != null
                    && MentionHelper.containsUser(Configuration.myUid,
                    MentionHelper.getMentionedIds(MentionHelper.parseMentions(message.getContent())))) {
                chatStore.onMention(message.getTargetId(), new ChatMessage(message));
            }
            if (isCurrentChat(message.getBizType(), message.getTargetId())) {
                return;
            }
            Intent intent = new Intent(RECEIVER + "RECEIVED_MSG");
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("bizType", message.getBizType());
            intent.putExtra("targetId", message.getTargetId());
            intent.putExtra("timeStamp", message.getTimestamp());
            intent.putExtra("messageContent", message.getContent());
            intent.putExtra("messageContentType", message.getContentType());
            intent.putExtra("messageNickName", message.getNickname());
            intent.putExtra("messageTitle", message.getTitle());
            intent.putExtra("msgCount", 1);
            appContext.sendBroadcast(intent);
        }

        @Override
        public void onMessageStatusChanged(MessageInfo message) {
        }
    }

    public void sendMessageFailNotification(int bizType, long targetId) {
        Intent intent = new Intent(RECEIVER + "SEND_MSG_FAIL_NOTIFICATION");
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("bizType", bizType);
        intent.putExtra("id", targetId);
        appContext.sendBroadcast(intent);
    }

    public void refreshConversation(int bizType, long targetId) {
        if (conversationManager != null) {
            conversationManager.refreshConversation(bizType, targetId);
        }
    }

    /** A conversation's user, group or account was loaded: its title and icon are updated. */
    public void onConversationInfoLoaded(ConversationInfo info, int bizType, int subType, long targetId) {
        if (info != null && conversationManager != null) {
            conversationManager.updateTitleAndIcon(bizType, targetId, info.getMessageTitle(), info.getIconUrl());
        }
    }

    public void showGroupNotificationBanner(GroupNotification notification) {
        if (!bypassGroupNotification) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupNotification", notification);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_banner", bundle));
        }
    }

    public void showGroupNotificationDialog(GroupNotification notification) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupNotification", notification);
        Framework.getInstance().getNavigator().openDialog("im_group_notification_dialog", bundle);
    }

    /** Records a user action of the chat part. */
    public static void addUserActionWithCallback(String action, Bundle extra, long ucid, GroupDataCallback callback) {
        WaEventKey key = WaEventKey.forAction(action);
        key.putSanitized("ucid", String.valueOf(ucid));
        ImStatistics.record(key);
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
