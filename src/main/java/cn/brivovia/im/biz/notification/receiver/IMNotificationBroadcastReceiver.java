/*
 * Receives broadcasts that drive the IM notifier: the intent action picks one branch of onReceive,
 * and every branch works on the IMNotifier singleton and its public state. Cancel actions remove
 * posted system notifications by tag and id (the model classes' type name and number, or a
 * conversation id as tag) and then reset the notifier's shared collections, flags and pending
 * handler callback. Message actions read extras, build a model notification and hand it to
 * showNotification. Every action other than user cancel, config update and the two bulk cancels
 * needs a non-null extras Bundle.
 */
package cn.brivovia.im.biz.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.im.biz.block.BlockManager;
import cn.brivovia.im.biz.common.util.DateFormatter;
import cn.brivovia.im.biz.common.util.MessageSummary;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.im.biz.mention.MentionHelper;
import cn.brivovia.im.biz.notification.IMNotifier;
import cn.brivovia.im.biz.notification.model.FriendVerificationNotification;
import cn.brivovia.im.biz.notification.model.GroupChatNotification;
import cn.brivovia.im.biz.notification.model.GroupVerificationNotification;
import cn.brivovia.im.biz.notification.model.PublicAccountNotification;
import cn.brivovia.im.biz.notification.model.SendMessageFailNotification;
import cn.brivovia.im.biz.notification.model.SingleChatNotification;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventKey;

import java.io.Serializable;
import java.util.List;

/**
 * 监听改变消息的状态
 */
public class IMNotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Actions that match no branch fall through without any effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action leaves nothing to dispatch, so the broadcast is dropped.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        StatLogger.debug("onReceive Intent Action: %s", action);

        // 用户点击取消，发送统计
        if ("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_BY_USER".equals(action)) {
            {
                // The count defaults to 1 when the sender omits it, and is reported with the
                // cancel statistic event.
                int count = intent.getIntExtra("count", 1);
                ImStatistics.statNotification(WaEventKey.forAction("ac_im_notif_cancel"), count);
            }

        } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CONFIG_UPDATE")) {
            // 配置更新
            StatLogger.info("reload im config on background process");
            // Receive settings reload first; the block list reloads only while the block feature
            // is enabled.
            IMNotifier.getInstance().loadReceiveSetting();
            if (BlockManager.isEnabled()) {
                BlockManager.getInstance(context).reload();
            }

        } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION")) {
            // 取消通知
            IMNotifier notifier = IMNotifier.getInstance();
            // Cancelling needs the manager, but the state reset below runs even without it. Each
            // kind is cancelled only if its tracking collection is non-empty, with tag and id
            // equal to the model's getTypeName and getType, e.g. group verification uses
            // TYPE_GROUP_VERIFICATION and 4.
            if (notifier.notificationManager != null) {
                try {
                    if (notifier.groupVerifyEntries != null && notifier.groupVerifyEntries.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_GROUP_VERIFICATION", 4);
                    }
                    if (notifier.groupChatEntries != null && notifier.groupChatEntries.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_GROUP_CHAT", 2);
                    }
                    if (notifier.singleChatCounts != null && notifier.singleChatCounts.size() > 0) {
                        // Single chats are posted one per conversation with the conversation key
                        // as tag and id 1; e.g. key 1001 is cancelled as tag 1001, id 1.
                        for (int i = 0; i < notifier.singleChatCounts.size(); i++) {
                            notifier.notificationManager.cancel(String.valueOf(notifier.singleChatCounts.keyAt(i)), 1);
                        }
                    }
                    if (notifier.friendVerifyCounts != null && notifier.friendVerifyCounts.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_FRIEND_VERIFICATION", 3);
                    }
                    if (notifier.sendFailCounts != null && notifier.sendFailCounts.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_SEND_MESSAGE_FAIL", 5);
                    }
                    // Invites are tracked through seenInviteIds rather than a count collection.
                    if (notifier.seenInviteIds != null && notifier.seenInviteIds.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_GROUP_INVITE", 6);
                    }
                    if (notifier.publicAccountCounts != null && notifier.publicAccountCounts.size() > 0) {
                        // Public accounts follow the single chat pattern, one notification per
                        // account key with id 7.
                        for (int i = 0; i < notifier.publicAccountCounts.size(); i++) {
                            notifier.notificationManager.cancel(String.valueOf(notifier.publicAccountCounts.keyAt(i)), 7);
                        }
                    }
                } catch (Exception e) {
                    // Logged and swallowed so the reset of the notifier state still happens.
                    StatLogger.warn(e);
                }
            }
            // Brings every tracking collection and flag back to its starting value so later
            // messages are counted afresh.
            notifier.hasAtMention = false;
            notifier.groupVerifyEntries.clear();
            notifier.groupChatEntries.clear();
            notifier.singleChatCounts.clear();
            notifier.friendVerifyCounts.clear();
            notifier.sendFailCounts.clear();
            notifier.publicAccountCounts.clear();
            notifier.seenSingleChatIds.clear();
            notifier.seenGroupChatIds.clear();
            notifier.seenInviteIds.clear();
            notifier.seenPublicAccountIds.clear();
            // The scheduled resetRunnable is removed from mainHandler so it cannot run after this
            // reset.
            notifier.mainHandler.removeCallbacks(notifier.resetRunnable);
            notifier.pendingNotifications.clear();
            notifier.chatNotifyPending = false;
            notifier.groupChatTimes.clear();
            // Group chat timing state returns to zero and showing group chat is allowed again.
            notifier.lastGroupChatTime = 0L;
            notifier.canShowGroupChat = true;
            notifier.lastGroupChatTotal = 0;
            notifier.singleChatLastCounts.clear();
            notifier.publicAccountLastCounts.clear();

        } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.MODIFY_NOTIFICATION")) {
            // 取消聊天通知
            IMNotifier notifier = IMNotifier.getInstance();
            // Same as the cancel-all branch but limited to chat, send failure and public account
            // notifications; verification and invite notifications stay posted. This action
            // differs from MODIFY_NOTIFICATIONS below only by the final S.
            if (notifier.notificationManager != null) {
                try {
                    if (notifier.groupChatEntries != null && notifier.groupChatEntries.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_GROUP_CHAT", 2);
                    }
                    if (notifier.singleChatCounts != null && notifier.singleChatCounts.size() > 0) {
                        for (int i = 0; i < notifier.singleChatCounts.size(); i++) {
                            notifier.notificationManager.cancel(String.valueOf(notifier.singleChatCounts.keyAt(i)), 1);
                        }
                    }
                    if (notifier.sendFailCounts != null && notifier.sendFailCounts.size() > 0) {
                        notifier.notificationManager.cancel("TYPE_SEND_MESSAGE_FAIL", 5);
                    }
                    if (notifier.publicAccountCounts != null && notifier.publicAccountCounts.size() > 0) {
                        for (int i = 0; i < notifier.publicAccountCounts.size(); i++) {
                            notifier.notificationManager.cancel(String.valueOf(notifier.publicAccountCounts.keyAt(i)), 7);
                        }
                    }
                } catch (Exception e) {
                    StatLogger.warn(e);
                }
            }
            // Resets only chat-related state; groupVerifyEntries, friendVerifyCounts and
            // seenInviteIds are kept.
            notifier.hasAtMention = false;
            notifier.groupChatEntries.clear();
            notifier.singleChatCounts.clear();
            notifier.sendFailCounts.clear();
            notifier.publicAccountCounts.clear();
            notifier.seenSingleChatIds.clear();
            notifier.seenGroupChatIds.clear();
            notifier.seenPublicAccountIds.clear();
            notifier.mainHandler.removeCallbacks(notifier.resetRunnable);
            notifier.pendingNotifications.clear();
            notifier.chatNotifyPending = false;
            notifier.groupChatTimes.clear();
            notifier.lastGroupChatTime = 0L;
            notifier.canShowGroupChat = true;
            notifier.lastGroupChatTotal = 0;
            notifier.singleChatLastCounts.clear();
            notifier.publicAccountLastCounts.clear();

        } else {
            // All remaining actions read their data from extras; without them nothing is done.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }

            if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_MSG")) {
                // 接收到新的聊天会话的消息
                IMNotifier notifier = IMNotifier.getInstance();
                // Missing int and long extras read as 0 and strings as null; msgCount defaults to
                // 1.
                int type = bundle.getInt("bizType");
                long targetId = bundle.getLong("targetId");
                long timeStamp = bundle.getLong("timeStamp");
                String messageContent = bundle.getString("messageContent");
                int messageContentType = bundle.getInt("messageContentType");
                String messageNickName = bundle.getString("messageNickName");
                String messageTitle = bundle.getString("messageTitle");
                String imgUrl = bundle.getString("iconUrl");
                int msgCount = bundle.getInt("msgCount", 1);

                // 收到新通知回调
                ImStatistics.statNotification(1, msgCount);
                StatLogger.debug("IMNotification sendNotificationByConversation: type=%d", type);
                // The mention helper is created lazily on the first received message, using
                // notifier.app.
                if (notifier.mentionHelper == null) {
                    notifier.mentionHelper = new MentionHelper(notifier.app);
                }

                // 检查消息是否@了当前用户
                boolean atMention;
                // atMention ends true only when the content is non-empty, parseMentions yields at
                // least one pair, those pairs give at least one id, and the current user's ucid is
                // among them; every other path sets false.
                if (!TextUtils.isEmpty(messageContent)) {
                    List<Pair<String, String>> mentions = MentionHelper.parseMentions(messageContent);
                    if (mentions == null || mentions.isEmpty()) {
                        atMention = false;
                    } else {
                        long[] mentionedIds = MentionHelper.getMentionedIds(mentions);
                        if (mentionedIds.length > 0) {
                            // Account initialization is ensured before reading the ucid that is
                            // compared right after.
                            AccountInitTask.getInstance().ensureInitialized();
                            atMention = MentionHelper.containsUser(AccountUtils.getUcid(), mentionedIds);
                        } else {
                            atMention = false;
                        }
                    }
                } else {
                    atMention = false;
                }

                // Blocked conversations stay silent unless the message mentions the user: a
                // blocked group message that mentions the user still produces a notification.
                if (!BlockManager.getInstance(notifier.app).isBlocked(type, targetId) || atMention) {
                    // Official chats reuse the single chat model; a bizType matching none of the
                    // chat types builds nothing.
                    if (type == ChatTypes.ChatType.SingleChat.code || type == ChatTypes.ChatType.OfficialChat.code) {
                        SingleChatNotification entry = new SingleChatNotification();
                        entry.setSendTime(timeStamp);
                        // The summary is derived from the content type together with the raw
                        // content.
                        entry.sendSummary = MessageSummary.buildSummary(notifier.app, messageContentType, messageContent).toString();
                        entry.setSenderId(targetId);
                        entry.senderNickName = messageNickName;
                        entry.senderPic = imgUrl;
                        entry.count = msgCount;
                        notifier.showNotification(entry);
                    } else if (type == ChatTypes.ChatType.GroupChat.code) {
                        GroupChatNotification entry = new GroupChatNotification();
                        entry.groupName = messageTitle;
                        // The group id goes into senderId, which GroupChatNotification exposes as
                        // getGroupId.
                        entry.setSenderId(targetId);
                        entry.sendSummary = MessageSummary.buildSummary(notifier.app, messageContentType, messageContent).toString();
                        entry.groupPic = imgUrl;
                        entry.setSendTime(timeStamp);
                        entry.senderNickName = messageNickName;
                        entry.isAt = atMention;
                        // hasAtMention only turns true here; it goes back to false only in the two
                        // bulk cancel actions.
                        if (!notifier.hasAtMention && atMention) {
                            notifier.hasAtMention = true;
                        }
                        entry.count = msgCount;
                        notifier.showNotification(entry);
                    } else if (type == ChatTypes.ChatType.PublicAccount.code) {
                        PublicAccountNotification entry = new PublicAccountNotification();
                        entry.setSendTime(timeStamp);
                        entry.sendSummary = MessageSummary.buildSummary(notifier.app, messageContentType, messageContent).toString();
                        entry.setSenderId(targetId);
                        // Public account entries fill senderName rather than senderNickName.
                        entry.senderName = messageNickName;
                        entry.senderPic = imgUrl;
                        entry.count = msgCount;
                        notifier.showNotification(entry);
                    }
                }

            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.MODIFY_NOTIFICATIONS")) {
                // bizType uses the model type numbers here: 3 is friend verification, 4 group
                // verification; other values do nothing.
                long senderId = bundle.getLong("senderId");
                int bizType = bundle.getInt("bizType");
                long targetId = bundle.getLong("targetId");
                IMNotifier notifier = IMNotifier.getInstance();

                if (bizType == 3) {
                    // 取消验证消息
                    notifier.cancelNotification("TYPE_FRIEND_VERIFICATION", 3);

                } else if (bizType == 4) {
                    // 群验证消息
                    int size = notifier.groupVerifyEntries.size();
                    // Keeps the index of the last entry whose sender and target both match; at
                    // most one entry is removed per broadcast.
                    int pos = -1;
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (senderId == notifier.groupVerifyEntries.get(i).senderId &&
                                targetId == notifier.groupVerifyEntries.get(i).targetId) {
                                pos = i;
                            }
                        }
                        if (pos >= 0) {
                            notifier.groupVerifyEntries.remove(notifier.groupVerifyEntries.get(pos));
                        }
                    }
                    // The group verification notification is cancelled whether or not a matching
                    // entry was found.
                    notifier.cancelNotification("TYPE_GROUP_VERIFICATION", 4);
                }
            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.REMOVE_NOTIFICATION")) {
                // 取消单个会话消息
                long id = bundle.getLong("id");
                int type = bundle.getInt("bizType");
                IMNotifier notifier = IMNotifier.getInstance();
                // Without a manager there is nothing to cancel, so the state is left untouched.
                if (notifier.notificationManager == null) {
                    return;
                }

                if (type == ChatTypes.ChatType.GroupChat.code) {
                    // Group chats share one notification, so the total is reset and the pending
                    // entry under key 0L removed; single chats below use the conversation id as
                    // key.
                    notifier.lastGroupChatTotal = 0;
                    notifier.pendingNotifications.remove(0L);
                    notifier.cancelNotification("TYPE_GROUP_CHAT", 2);
                } else if (type == ChatTypes.ChatType.SingleChat.code) {
                    // 取消单个用户消息
                    notifier.pendingNotifications.remove(id);
                    // Clears the last counts of every conversation, not only this id.
                    notifier.singleChatLastCounts.clear();
                    // The tag is the conversation id as text, matching how single chats are
                    // posted; bizTypes other than group or single chat are ignored.
                    notifier.cancelNotification(id + "", 1);
                }

            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.SEND_MSG_FAIL_NOTIFICATION")) {
                // 处理发送失败的消息通知
                long id = bundle.getLong("id");
                int type = bundle.getInt("bizType");
                IMNotifier notifier = IMNotifier.getInstance();
                // Each failure is reported as one new notification.
                ImStatistics.statNotification(1, 1);
                SendMessageFailNotification sendMsgFailure = new SendMessageFailNotification();
                sendMsgFailure.bizType = type;
                sendMsgFailure.messageId = id;
                notifier.showNotification(sendMsgFailure);

            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_IM_CORE_ADD_GROUP")) {
                // 入群验证通知

                Serializable serializable = bundle.getSerializable("GroupNotification");
                // A missing or differently typed extra is ignored silently.
                if (serializable instanceof GroupNotification) {
                    GroupNotification group = (GroupNotification) serializable;

                    IMNotifier notifier = IMNotifier.getInstance();
                    ImStatistics.statNotification(1, 1);
                    GroupVerificationNotification entry = new GroupVerificationNotification();
                    // The parsed timestamp is multiplied by 1000L, so e.g. 5 becomes 5000 and the
                    // product is a long.
                    entry.setSendTime(1000L * DateFormatter.parseTimestamp(group.createTime));
                    entry.setSenderId(group.senderId);
                    entry.senderNickName = group.senderName;
                    entry.groupType = group.groupType;
                    entry.groupId = group.groupId;
                    entry.groupName = group.groupName;
                    // logoType 1 treats the logo as the sender's picture and 2 as the group's; any
                    // other value leaves both pictures null.
                    if (group.logoType == 1) {
                        entry.senderPic = group.logoUrl;
                        entry.groupPic = "";
                    } else if (group.logoType == 2) {
                        entry.senderPic = "";
                        entry.groupPic = group.logoUrl;
                    }
                    notifier.showNotification(entry);
                }
            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_IM_CORE_ADD_FRIEND")) {
                // FriendInfo only carries the extras until they are copied into the notification.
                FriendInfo friendVerifyMsg = new FriendInfo();

                friendVerifyMsg.logoUrl = bundle.getString("logoUrl");
                friendVerifyMsg.name = bundle.getString("name");
                // Same 1000L scaling as the group verification branch.
                friendVerifyMsg.sendTime = 1000L * DateFormatter.parseTimestamp(bundle.getString("sendTime"));
                friendVerifyMsg.ucid = bundle.getLong("ucid");
                IMNotifier notifier = IMNotifier.getInstance();
                ImStatistics.statNotification(1, 1);
                FriendVerificationNotification entry = new FriendVerificationNotification();
                entry.senderPic = friendVerifyMsg.logoUrl;
                entry.senderNickName = friendVerifyMsg.name;
                entry.setSenderId(friendVerifyMsg.ucid);
                entry.setSendTime(friendVerifyMsg.sendTime);
                notifier.showNotification(entry);
            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVE_IM_INVITE")) {
                Serializable serializable = bundle.getSerializable("GroupNotification");
                // As above, a missing or differently typed extra is ignored.
                if (serializable instanceof GroupNotification) {
                    GroupNotification notificationData = (GroupNotification) serializable;

                    long sendTime = 1000L * DateFormatter.parseTimestamp(notificationData.createTime);
                    // Invites go through showGroupInvite with plain values instead of a model
                    // object.
                    IMNotifier.getInstance().showGroupInvite(sendTime, notificationData.senderName, notificationData.groupName, notificationData.logoUrl, 1);
                }
            } else if (action.equals("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_TARGET")) {
                // Tag and id come straight from the intent, so the sender chooses which
                // notification to cancel; a missing id reads as 0.
                String tag = intent.getStringExtra("extra_notify_tag");
                int id = intent.getIntExtra("extra_notify_id", 0);
                IMNotifier.getInstance().cancelNotification(tag, id);
            }
        }
    }
}
