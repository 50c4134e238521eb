/*
 * Turns IM push messages into merged Android system notifications. onMessage parses an Agoo JSON
 * message into a notification model. It drops the message if IM is already running, no account id
 * is set, or the sender is blocked, and otherwise passes it to showNotification. While a game runs
 * (switched by onNotify), showNotification only stashes notifications, and flushStash replays them
 * later. Otherwise chat types go through countChatNotification, which drops duplicates, adds to
 * per-sender or per-group counters and opens a two-second merge window on the main handler; the
 * other types build their text directly. Every path ends in postNotificationWithCounts, which
 * posts at once or after an avatar loads, through logAndPostNotification.
 */
package cn.brivovia.im.biz.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.agoo.control.AgooMessageListener;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.im.biz.block.BlockManager;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;
import cn.brivovia.im.biz.mention.AtMentionHelper;
import cn.brivovia.im.biz.notification.model.FriendVerificationNotification;
import cn.brivovia.im.biz.notification.model.GroupChatNotification;
import cn.brivovia.im.biz.notification.model.GroupInviteNotification;
import cn.brivovia.im.biz.notification.model.GroupVerificationNotification;
import cn.brivovia.im.biz.notification.model.Notification2;
import cn.brivovia.im.biz.notification.model.NotificationKey;
import cn.brivovia.im.biz.notification.model.NotificationTarget;
import cn.brivovia.im.biz.notification.model.PublicAccountNotification;
import cn.brivovia.im.biz.notification.model.SendMessageFailNotification;
import cn.brivovia.im.biz.notification.model.SingleChatNotification;
import cn.brivovia.im.biz.notification.receiver.IMNotificationBroadcastReceiver;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageSize;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageLoader.ScaleMode;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 通知
 */
public class IMNotifier implements AgooMessageListener, NotificationListener {

    /**
     * IM 通知发送的最大延迟时间(ms)
     */
    private static final long NOTIFY_BUILD_DELAY = 2 * 1000;

    /**
     * These tags are passed to NotificationManager.notify and cancel, and logAndPostNotification
     * compares them to pick a display stat. A tag with its numeric id names one system
     * notification, so posting the same pair again replaces the shown one instead of adding
     * another.
     */
    private static final String T_GROUP_CHAT = "TYPE_GROUP_CHAT";
    private static final String T_FRIEND_VERIFICATION = "TYPE_FRIEND_VERIFICATION";
    private static final String T_GROUP_VERIFICATION = "TYPE_GROUP_VERIFICATION";
    private static final String T_GROUP_INVITE = "TYPE_GROUP_INVITE";
    private static final String T_SEND_MESSAGE_FAIL = "TYPE_SEND_MESSAGE_FAIL";

    /**
     * Holds the single instance that getInstance creates on first use; all counters below live in
     * it for the life of the process.
     */
    private static IMNotifier instance = null;
    public BrivoViaClientApplication app;
    public NotificationManager notificationManager;
    /**
     * 下载头像时的默认选项配置
     */
    private final DisplayOptions imageOptions;
    private ImageSize largeIconSize;
    private Bitmap largeIcon;
    public AtMentionHelper imService;
    /**
     * One entry per group with unread group-chat pushes: targetId holds the group id and bizType
     * holds the summed message count, so the sum of all bizType values is the total shown in a
     * multi-group notification.
     */
    public List<NotificationTarget> groupChatEntries = new ArrayList<NotificationTarget>();
    /**
     * Distinct (group id, sender id) pairs of group join requests; the numbers of distinct groups
     * and distinct senders among them choose the single or multi text.
     */
    public List<NotificationKey> groupVerifyEntries = new ArrayList<NotificationKey>();
    /**
     * Group total at the last group post; buildChatNotification subtracts it from the new total to
     * get the delta passed to the display stat.
     */
    public int lastGroupChatTotal = 0;
    /**
     * Per-sender count at the last single-chat post, so the next post can report only the
     * increase; a sender with no entry counts as 0.
     */
    public LongSparseArray<Integer> singleChatLastCounts = new LongSparseArray<Integer>();
    public LongSparseArray<Integer> publicAccountLastCounts = new LongSparseArray<Integer>();
    /**
     * Running unread count per single-chat sender, added to by countChatNotification and read back
     * by buildChatNotification to choose between the plain summary and the count template.
     */
    public LongSparseArray<Integer> singleChatCounts = new LongSparseArray<Integer>();
    /**
     * 好友验证求数
     */
    public LongSparseArray<Integer> friendVerifyCounts = new LongSparseArray<Integer>();
    /**
     * Failure count per message id; showSendFailure sums all values into the single failure
     * notification.
     */
    public LongSparseArray<Integer> sendFailCounts = new LongSparseArray<Integer>();
    public LongSparseArray<Integer> publicAccountCounts = new LongSparseArray<Integer>();
    /**
     * These sets hold notification hashCode values; a notification whose hashCode is already
     * present is treated as a duplicate and dropped before any counter changes.
     */
    public Set<Integer> seenSingleChatIds = new HashSet<Integer>();
    public Set<Integer> seenGroupChatIds = new HashSet<Integer>();
    /**
     * Holds the sum of the inviter-nickname hash and the group-name hash for each invite already
     * shown.
     */
    public Set<Integer> seenInviteIds = new HashSet<Integer>(1);
    public Set<Integer> seenPublicAccountIds = new HashSet<Integer>();
    /**
     * Chat notifications that arrived while a merge window was open, keyed so that each
     * single-chat sender, each public account and the group stream keep only their newest one.
     */
    public LongSparseArray<Notification2> pendingNotifications = new LongSparseArray<Notification2>();
    /**
     * Bound to the main looper, so the delayed merge flush runs on the main thread whatever thread
     * queued it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a chat notification is built and the flush is scheduled until
     * resetPendingStatus clears it; while true, countChatNotification queues instead of building.
     */
    public boolean chatNotifyPending;
    /*
    *  是否开启了IM消息接收的设置
    * */
    private boolean notificationsEnabled = true;
    /**
     * 由 R.bool.spread 决定，为false时不展示IM通知
     */
    private boolean spreadEnabled = false;
    /**
     * 特殊机型，不设置largeIcon
     */
    boolean legacyIconRom = false;
    /**
     * 群聊通知的最小间隔(ms)
     */
    public long groupChatDelay = 0;
    /**
     * Send times of every distinct group-chat push in arrival order; its size and the time span
     * between entries decide groupChatDelay.
     */
    public List<Long> groupChatTimes = new ArrayList<Long>();
    /**
     * Send time of the last group notification actually built; the throttle measures the newest
     * push against it, and it starts at 0, so the first interval equals the push's own send time.
     */
    public long lastGroupChatTime = 0;
    /**
     * 只有canShowGroupChat为true时才弹消息组的通知
     */
    public boolean canShowGroupChat = true;
    /**
     * Queue of notifications held while a game runs; showNotification fills it under its lock and
     * saves each as JSON, and flushStash drains it.
     */
    public NotificationStash notificationStash;
    /**
     * 游戏运行中时把推送消息暂存，之后再显示系统通知
     */
    private boolean stashMode = false;
    /**
     * 是否有@当前账号的群消息
     */
    public boolean hasAtMention = false;
    /**
     * 发送通知
     * <p/>
     * 相当于把当前的通知请求延迟NOTIFY_BUILD_DELAY时间之后发送，从而把延迟时间内到达的通知一并归并到一条通知中
     */
    public Runnable resetRunnable = new FlushTask(this);

    /** Used by the receiver to read the mentions of a group message. */
    public cn.brivovia.im.biz.mention.MentionHelper mentionHelper;

    /** The chat notifications were flushed; the next one starts a new merge window. */
    final void resetPendingStatus() {
        // Only this flag is cleared; counters, seen sets and pendingNotifications are left as they
        // are.
        chatNotifyPending = false;
    }

    /**
     * Runs once, from getInstance; it reads resources and system services through the application
     * object, so the application must already exist.
     */
    private IMNotifier() {
        // Avatar loading options: disk cache on, the target reset before loading, and RGB_565
        // bitmaps, which use two bytes per pixel instead of the four of ARGB_8888.
        DisplayOptions options = new DisplayOptions();
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        // setBitmapConfig returns the options object that is kept; scaleType is set on that
        // returned object before it is stored.
        DisplayOptions configuredOptions = options.setBitmapConfig(Bitmap.Config.RGB_565);
        configuredOptions.scaleType = ScaleMode.FOUR;
        this.imageOptions = configuredOptions;

        this.app = BrivoViaClientApplication.getInstance();
        // When this resource is false, showNotification and showGroupInvite return without doing
        // anything, so no IM notification is shown at all.
        this.spreadEnabled = this.app.getResources().getBoolean(R.bool.spread);

        notificationManager = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // On a build whose incremental version string equals this exact value,
        // postNotificationWithCounts leaves out the default large icon.
        if (Build.VERSION.INCREMENTAL.equals("ICS24.0")) {
            legacyIconRom = true;
        }

        // Must come after app is assigned, because loadReceiveSetting reads preferences through
        // it.
        loadReceiveSetting();
        notificationStash = new NotificationStash();
        // Both framework events arrive in onNotify, which turns them into stash-mode changes.
        Framework.getInstance().getNavigator().registerNotification("im_game_launched", this);
        Framework.getInstance().getNavigator().registerNotification("im_share_success", this);

        // Size used to decode avatars for the large icon: from API 11 the platform's own
        // notification dimensions, before that the app's resources with the same names.
        int largeIconWidth, largeIconHeight;
        if (Build.VERSION.SDK_INT >= 11) {
            largeIconWidth = this.app.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            largeIconHeight = this.app.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        } else {
            largeIconWidth = this.app.getResources().getDimensionPixelSize(R.dimen.notification_large_icon_width);
            largeIconHeight = this.app.getResources().getDimensionPixelSize(R.dimen.notification_large_icon_height);
        }
        this.largeIconSize = new ImageSize(largeIconWidth, largeIconHeight);
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, the inner
     * one stops two threads that both saw null from creating two instances.
     */
    public static IMNotifier getInstance() {
        if (instance == null) {
            synchronized (IMNotifier.class) {
                if (instance == null) {
                    instance = new IMNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 展示通知的入口
     *
     * @param notification 通知
     */
    public final void showNotification(Notification2 notification) {
        // Every notification is dropped when spreadEnabled is false, including the stash path.
        if (spreadEnabled) {
            // In stash mode nothing is shown: a non-null notification is queued in memory under
            // stash.lock and its JSON is saved on the task executor, and flushStash later feeds
            // the queue back through this method.
            if (stashMode) {
                NotificationStash stash = this.notificationStash;
                if (notification != null) {
                    synchronized (stash.lock) {
                        if (StatLogger.isDebug()) {
                            StatLogger.debug("stash this: %s", notification.toJson());
                        }
                        stash.pending.offer(notification);
                    }
                    // toJson is called again to build the string for persistence, which
                    // StashSaveTask writes off the calling thread.
                    String data = notification.toJson().toString();
                    TaskExecutor.getInstance().execute(new StashSaveTask(stash, data));
                }
            } else {
                // Types 1, 2 and 7 (single chat, group chat, public account by their casts) share
                // the counting and merge path; types 3, 4, 5 and 6 are posted at once; any other
                // type is ignored.
                switch (notification.getType()) {
                    case 1:
                        countChatNotification(notification);
                        break;
                    case 2:
                        countChatNotification(notification);
                        break;
                    case 3:
                        showFriendVerify((FriendVerificationNotification) notification);
                        break;
                    case 4:
                        showGroupVerify((GroupVerificationNotification) notification);
                        break;
                    case 6:
                        GroupInviteNotification invite = (GroupInviteNotification) notification;
                        // Goes through the public showGroupInvite, which checks spreadEnabled
                        // again and drops an invite whose nickname and group name were just shown.
                        showGroupInvite(invite.getSendTime(), invite.senderNickName, invite.groupName,
                                invite.groupPic, invite.from);
                        break;
                    case 7:
                        countChatNotification(notification);
                        break;
                    case 5:
                        showSendFailure((SendMessageFailNotification) notification);
                        break;
                }
            }
        }
    }

    /**
     * 计算聊天类通知数目
     *
     * @param notification 通知
     */
    private void countChatNotification(Notification2 notification) {
        // Stays true unless the notification is a duplicate; only then is nothing built or queued.
        boolean canShow = true;
        if (notification.getType() == 2) {
            // Group pushes are dropped as duplicates by hashCode; a new one has its send time
            // recorded before the throttle decides whether it may be shown.
            if (!this.seenGroupChatIds.contains(notification.hashCode())) {
                this.seenGroupChatIds.add(notification.hashCode());
                this.groupChatTimes.add(notification.getSendTime());
                GroupChatNotification groupNotification = (GroupChatNotification) notification;
                // A push without a count (0) counts as one message, so each distinct push adds at
                // least 1.
                int count = groupNotification.count;
                if (count == 0) {
                    count = 1;
                }
                // Adds the count to this group's entry or creates the entry; the empty-list branch
                // gives the same result as the search finding nothing.
                if (groupChatEntries.size() != 0) {
                    boolean flag = false;
                    for (NotificationTarget entry : groupChatEntries) {
                        if (entry.targetId == groupNotification.getGroupId()) {
                            entry.bizType += count;
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        NotificationTarget temp = new NotificationTarget();
                        temp.bizType = count;
                        temp.targetId = groupNotification.getGroupId();
                        groupChatEntries.add(temp);
                    }
                } else {
                    NotificationTarget temp = new NotificationTarget();
                    temp.bizType = count;
                    temp.targetId = groupNotification.getGroupId();
                    groupChatEntries.add(temp);
                }
                // Throttle choice: more than 99 group pushes gives 600 s; otherwise more than one
                // push spanning over 5 minutes gives 180 s; otherwise with at least 16 pushes, if
                // the 15 before the newest (indexes chatCount-16 to chatCount-2) span under 60 s,
                // 60 s. For 3 pushes at 0, 200000 and 400000 ms the span 400000 exceeds 300000, so
                // the delay is 180000.
                int chatCount = groupChatTimes.size();
                StatLogger.info("GroupChatNotification chat count is %d", chatCount);
                if (chatCount > 99) {
                    groupChatDelay = 600 * 1000;
                } else if (chatCount > 1 && groupChatTimes.get(chatCount - 1) - groupChatTimes.get(0) > 5 * 60 * 1000) {
                    groupChatDelay = 180 * 1000;
                } else if (chatCount >= 16 && groupChatTimes.get(chatCount - 2) - groupChatTimes.get(chatCount - 16) < 60 * 1000) {
                    groupChatDelay = 60 * 1000;
                } else {
                    // This branch sets the flag but leaves groupChatDelay as it was; this method
                    // only ever sets it to a positive value, so once set, the check below still
                    // decides.
                    canShowGroupChat = true;
                }
                if (groupChatDelay > 0) {
                    // Uses push send times, not the local clock: with the last build at 200000 ms
                    // and the newest push at 400000 ms, 200000 exceeds 180000, so the group
                    // notification may be shown.
                    long tempInterval = groupChatTimes.get(groupChatTimes.size() - 1) - lastGroupChatTime;
                    StatLogger.info("You have waited time is %d ms, minimum need wait %d ms", tempInterval,
                            groupChatDelay);
                    canShowGroupChat = tempInterval > groupChatDelay;
                }
            } else {
                canShow = false;
                ImStatistics.statFail(notification.from, 5);
                StatLogger.debug("Ignore duplicate group chat notification");
            }
        } else if (notification.getType() == 7) {
            // Public-account pushes are dropped as duplicates by hashCode like group pushes, then
            // counted per sender id.
            if (!this.seenPublicAccountIds.contains(notification.hashCode())) {
                this.seenPublicAccountIds.add(notification.hashCode());
                PublicAccountNotification publicAccountNotification = (PublicAccountNotification) notification;
                int count = publicAccountNotification.count;
                if (count == 0) {
                    count = 1;
                }
                // indexOfKey is checked first because LongSparseArray.get returns null for a
                // missing key, and adding null to an int would throw.
                if (publicAccountCounts.indexOfKey(publicAccountNotification.getSenderId()) >= 0) {
                    count += publicAccountCounts.get(publicAccountNotification.getSenderId());
                }
                this.publicAccountCounts.put(publicAccountNotification.getSenderId(), count);
            } else {
                canShow = false;
                ImStatistics.statFail(notification.from, 5);
                StatLogger.debug("Ignore duplicate single chat notification");
            }
        } else {
            // Every remaining type reaching this method is single chat and is counted per sender
            // the same way.
            if (!this.seenSingleChatIds.contains(notification.hashCode())) {
                this.seenSingleChatIds.add(notification.hashCode());
                SingleChatNotification singleChatNotification = (SingleChatNotification) notification;
                int count = singleChatNotification.count;
                if (count == 0) {
                    count = 1;
                }
                if (singleChatCounts.indexOfKey(singleChatNotification.getSenderId()) >= 0) {
                    count += singleChatCounts.get(singleChatNotification.getSenderId());
                }
                singleChatCounts.put(singleChatNotification.getSenderId(), count);
            } else {
                canShow = false;
                ImStatistics.statFail(notification.from, 5);
                StatLogger.debug("Ignore duplicate single chat notification");
            }
        }
        if (canShow) {
            // 如果此时有发送通知的Runnable正处于延时状态，将通知放入队列
            if (chatNotifyPending) {
                // Single chats are keyed by sender, so each sender keeps only its latest pending
                // notification. Public accounts are keyed by the negated sender id. Group
                // notifications use key 0, so only the newest group one survives.
                long key = (notification.getType() == 1 ? notification.getSenderId()
                        : notification.getType() == 7 ? -notification.getSenderId() : 0);
                pendingNotifications.put(key, notification);
                StatLogger.info("Enqueue chat notification: type=%d, senderId=%d", notification.getType(), notification.getSenderId());
            } else {
                // 若无延迟的发送通知Runnable
                resetRunnable.run();
                // 此处立即发送准备中的通知
                buildChatNotification(notification);
                // 开始准备发送通知，并放入队列
                chatNotifyPending = true;
                // The flag is set only after the immediate build, so that build is not queued;
                // until the delayed run clears it, later chat pushes go to pendingNotifications.
                mainHandler.postDelayed(resetRunnable, NOTIFY_BUILD_DELAY);
            }
        }
    }

    /**
     * Builds and posts one chat notification, taking the counts from the shared counters rather
     * than from the notification, so it must run after countChatNotification has counted the push.
     */
    final void buildChatNotification(Notification2 notification) {
        String imgUrl = null;
        if (notification.getType() == 2) {
            // When the throttle says no, nothing is posted and lastGroupChatTime is not moved; the
            // counts stay and show up in a later group post.
            if (canShowGroupChat) {
                lastGroupChatTime = notification.getSendTime();

                GroupChatNotification chatNotification = (GroupChatNotification) notification;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
                builder.setWhen(chatNotification.getSendTime());
                int totalCount;
                Intent intent = new Intent(app, MainActivity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SpanTextBuilder contentSpan = new SpanTextBuilder(app);
                // With one group, the notification names the group and opens its chat; with
                // several, it shows a group and message summary and opens the list page.
                if (this.groupChatEntries.size() == 1) {
                    totalCount = this.groupChatEntries.get(0).bizType;
                    if (TextUtils.isEmpty(chatNotification.groupName)) {
                        builder.setContentTitle(app.getString(R.string.im_notify_group_msg));
                    } else {
                        builder.setContentTitle(chatNotification.groupName);
                    }
                    String summary = EmoticonUtils.toDisplayText(app.getApplicationContext(), chatNotification.sendSummary);
                    // No nickname: with an @mention the no-count template, else the count template
                    // when count > 1, else the bare summary. With a nickname: the count-and-name
                    // template when there is no mention and count > 1, else the name-only
                    // template. Counts over 99 show msg_unread_max; e.g. 5 messages from "A"
                    // without mention use im_notify_single_group_msg with "5", "A" and the
                    // summary.
                    contentSpan.append(TextUtils.isEmpty(chatNotification.senderNickName)
                            ? hasAtMention
                            ? app.getString(R.string.im_notify_single_group_no_count_no_send_name, summary)
                            : totalCount > 1
                            ? app.getString(R.string.im_notify_single_group_msg_special
                            , totalCount > 99 ? app.getString(R.string.msg_unread_max) : String.valueOf(totalCount)
                            , summary)
                            : summary
                            : !hasAtMention && totalCount > 1
                            ? app.getString(R.string.im_notify_single_group_msg
                            , totalCount > 99 ? app.getString(R.string.msg_unread_max) : String.valueOf(totalCount)
                            , chatNotification.senderNickName
                            , summary)
                            : app.getString(R.string.im_notify_single_group_no_count
                            , chatNotification.senderNickName
                            , summary));
                    // Once hasAtMention is set, the @ label in the text is highlighted in this
                    // color.
                    if (hasAtMention) {
                        contentSpan.setHighlightColor(R.color.color_fae);
                        contentSpan.highlight(app.getString(R.string.msg_summary_at_message));
                    }
                    builder.setContentText(contentSpan.builder);
                    // The ticker gets the same text cut to 50 characters with newlines as spaces.
                    builder.setTicker(truncate(contentSpan.builder));
                    intent.putExtra("id", chatNotification.getGroupId());
                    intent.putExtra("type", ChatTypes.ChatType.GroupChat);
                    intent.putExtra("bundle_key_from_main_activity", true);
                    intent.putExtra("request", "im_notification_group_chat_jump_from_list_page_to_chat_page");
                    // Only the single-group case sets an avatar URL; the multi-group case keeps
                    // null and gets the default icon.
                    imgUrl = chatNotification.groupPic;
                } else if (this.groupChatEntries.size() > 1) {
                    // The total is the sum of every group's count; a zero total returns without
                    // posting and leaves lastGroupChatTotal unchanged.
                    totalCount = 0;
                    for (NotificationTarget target : this.groupChatEntries) {
                        totalCount += target.bizType;
                    }
                    if (totalCount == 0) {
                        StatLogger.warn("TotalCount is 0 but group param count is %d!",
                                this.groupChatEntries.size());
                        return;
                    }
                    builder.setContentTitle(app.getString(R.string.im_notify_group_msg));
                    String totalCountString = totalCount > 99 ? app.getString(R.string.msg_unread_max) : String.valueOf(totalCount);
                    // E.g. 3 groups with 120 messages pass 3 and the msg_unread_max string to the
                    // template.
                    contentSpan.append(app.getString(R.string.im_notify_multi_msg, this.groupChatEntries.size(), totalCountString));
                    if (hasAtMention) {
                        contentSpan.setHighlightColor(R.color.color_fae);
                        contentSpan.highlight(app.getString(R.string.msg_summary_at_message));
                    }
                    builder.setContentText(contentSpan.builder);
                    builder.setTicker(truncate(contentSpan.builder));
                    intent.putExtra("bundle_key_from_main_activity", true);
                    intent.putExtra("request", "im_notification_group_chat_jump_to_list_page");
                } else {
                    StatLogger.warn("No group param found when preparing show group notification!");
                    ImStatistics.statFail(notification.from, 10);
                    return;
                }
                intent.putExtra("count", totalCount);
                // The request code comes from the notification's hashCode, so different
                // notifications get distinct PendingIntents, and FLAG_UPDATE_CURRENT refreshes the
                // extras of one that matches.
                builder.setContentIntent(PendingIntent.getActivity(app, chatNotification.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
                // Growth since the last group post, e.g. total 7 after 4 gives delta 3; it becomes
                // the count of the display stat.
                int delta = totalCount - this.lastGroupChatTotal;
                this.lastGroupChatTotal = totalCount;
                // Fixed tag and id 2, so each group post replaces the previous group notification.
                postNotificationWithCounts(T_GROUP_CHAT, 2, notification.from, totalCount, delta, builder,
                        imgUrl);
            }
        } else if (notification.getType() == 7) {
            // Public-account notification: one per account, titled with its name, or a fallback of
            // the player string plus the sender id.
            PublicAccountNotification publicAccountNotification = (PublicAccountNotification) notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
            builder.setWhen(publicAccountNotification.getSendTime());
            if (TextUtils.isEmpty(publicAccountNotification.senderName)) {
                builder.setContentTitle(app.getString(R.string.nine_game_player) + publicAccountNotification.getSenderId());
            } else {
                builder.setContentTitle(publicAccountNotification.senderName);
            }
            String summary = EmoticonUtils.toDisplayText(app.getApplicationContext(), publicAccountNotification.sendSummary);
            // The count is present because countChatNotification stored it; 1 shows the bare
            // summary, more uses the count template with the same 99 cap.
            int count = this.publicAccountCounts.get(publicAccountNotification.getSenderId());
            if (count == 1) {
                builder.setContentText(summary);
                builder.setTicker(truncate((CharSequence) summary));
            } else if (count > 1) {
                String countString = count > 99 ? app.getString(R.string.msg_unread_max) : String.valueOf(count);

                String content = app.getString(R.string.im_notify_private_chat_multi_msg, countString, summary);
                builder.setContentText(content);
                builder.setTicker(content);
            }
            Intent intent = new Intent(app, MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", publicAccountNotification.getSenderId());
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("type", ChatTypes.ChatType.PublicAccount);
            intent.putExtra("request", "im_notifications_public_account_jump_from_list_page_to_chat_page");
            intent.putExtra("count", count);
            builder.setContentIntent(PendingIntent.getActivity(app, publicAccountNotification.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            // The first post for an account has no last count, so the delta equals the full count.
            Integer last = this.publicAccountLastCounts.get(publicAccountNotification.getSenderId());
            int delta = count - (last != null ? last : 0);
            this.publicAccountLastCounts.put(publicAccountNotification.getSenderId(), count);
            imgUrl = publicAccountNotification.senderPic;
            // The tag is the sender id and the id is 7, so each account has its own notification
            // and updates replace it.
            postNotificationWithCounts(String.valueOf(publicAccountNotification.getSenderId()), 7, notification.from, count, delta,
                    builder, imgUrl);
        } else {
            // Single-chat notification, built like the public-account one; it uses id 1, so a
            // sender id shared with a public account still gives a separate notification.
            SingleChatNotification chatNotification = (SingleChatNotification) notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
            builder.setWhen(chatNotification.getSendTime());
            if (TextUtils.isEmpty(chatNotification.senderNickName)) {
                builder.setContentTitle(app.getString(R.string.nine_game_player) + chatNotification.getSenderId());
            } else {
                builder.setContentTitle(chatNotification.senderNickName);
            }
            String summary = EmoticonUtils.toDisplayText(app.getApplicationContext(), chatNotification.sendSummary);
            int count = this.singleChatCounts.get(chatNotification.getSenderId());
            if (count == 1) {
                builder.setContentText(summary);
                builder.setTicker(truncate((CharSequence) summary));
            } else if (count > 1) {
                String countString = count > 99 ? app.getString(R.string.msg_unread_max) : String.valueOf(count);

                String content = app.getString(R.string.im_notify_private_chat_multi_msg, countString, summary);
                builder.setContentText(content);
                builder.setTicker(content);
            }
            Intent intent = new Intent(app, MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", chatNotification.getSenderId());
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("type", ChatTypes.ChatType.SingleChat);
            intent.putExtra("request", "im_notification_single_chat_jump_from_list_page_to_chat_page");
            intent.putExtra("count", count);
            builder.setContentIntent(PendingIntent.getActivity(app, chatNotification.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            Integer last = this.singleChatLastCounts.get(chatNotification.getSenderId());
            int delta = count - (last != null ? last : 0);
            this.singleChatLastCounts.put(chatNotification.getSenderId(), count);
            imgUrl = chatNotification.senderPic;
            postNotificationWithCounts(String.valueOf(chatNotification.getSenderId()), 1, notification.from, count, delta,
                    builder, imgUrl);
        }
    }

    /**
     * Ticker text: null or empty gives "", longer than 50 characters is cut to 50 plus "...", then
     * newlines become spaces; a 60-character text becomes 53 characters.
     */
    private static String truncate(CharSequence cs) {
        String text = "";
        if (cs != null && cs.length() != 0) {
            text = cs.toString();
            if (text.length() > 50) {
                text = text.substring(0, 50) + "...";
            }
            text = text.replace('\n', ' ');
        }
        return text;
    }

    /**
     * Counts friend requests per sender. With one sender, however many requests, the notification
     * shows that sender's name and picture; otherwise it shows the total over all senders, e.g.
     * two from one and one from another show 3.
     */
    private void showFriendVerify(FriendVerificationNotification notification) {
        StatLogger.info(T_FRIEND_VERIFICATION);
        int count;
        if (friendVerifyCounts.indexOfKey(notification.getSenderId()) >= 0) {
            count = friendVerifyCounts.get(notification.getSenderId()) + 1;
        } else {
            count = 1;
        }
        friendVerifyCounts.put(notification.getSenderId(), count);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
        builder.setWhen(notification.getSendTime());
        Intent intent = new Intent(app, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_jump_to_private_verify");
        builder.setContentIntent(PendingIntent.getActivity(app, notification.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        String imgUrl = null;
        if (friendVerifyCounts.size() == 1) {
            builder.setContentTitle(notification.senderNickName);
            String content = app.getString(R.string.im_notify_private_apply);
            builder.setContentText(content);
            builder.setTicker(content);
            imgUrl = notification.senderPic;
        } else {
            int total = 0;
            for (int i = 0; i < friendVerifyCounts.size(); i++) {
                total += friendVerifyCounts.valueAt(i);
            }
            builder.setContentTitle(app.getString(R.string.im_notify_private_new_friend));
            String content = app.getString(R.string.im_notify_private_multi_apply, total);
            builder.setContentText(content);
            builder.setTicker(content);
        }
        postNotification(T_FRIEND_VERIFICATION, 3, notification.from, builder, imgUrl);
    }

    /**
     * Stores each distinct (group, sender) pair once; the size > 0 branch adds the pair only when
     * the search finds no match, which for an empty list is what the first branch does.
     */
    private void showGroupVerify(GroupVerificationNotification notification) {
        int size = groupVerifyEntries.size();
        if (size == 0) {
            NotificationKey key = new NotificationKey();
            key.targetId = notification.groupId;
            key.senderId = notification.getSenderId();
            groupVerifyEntries.add(key);
        } else if (size > 0) {
            boolean flag = false;
            for (NotificationKey key : groupVerifyEntries) {
                if (key.targetId == notification.groupId && key.senderId == notification.getSenderId()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                NotificationKey key = new NotificationKey();
                key.targetId = notification.groupId;
                key.senderId = notification.getSenderId();
                groupVerifyEntries.add(key);
            }

        }
        // Distinct groups and applicants are recounted from all pairs on each call, e.g. (g1,s1)
        // and (g1,s2) give 1 group and 2 applicants, so the multi text with 2 is shown.
        Set<Long> groupIds = new HashSet<Long>();
        Set<Long> senderIds = new HashSet<Long>();
        for (NotificationKey key : groupVerifyEntries) {
            groupIds.add(key.targetId);
            senderIds.add(key.senderId);
        }
        int total = groupIds.size();
        int applicant = senderIds.size();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
        builder.setWhen(notification.getSendTime());
        Intent intent = new Intent(app, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_jump_to_group_verify");
        builder.setContentIntent(PendingIntent.getActivity(app, notification.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        String imgUrl = null;
        // The single text with sender, group name and group picture is used only when exactly one
        // group and one applicant are pending.
        if (total == 1 && applicant == 1) {
            builder.setContentTitle(notification.senderNickName);
            String content = app.getString(R.string.im_notify_add_group_single, notification.groupName);
            builder.setContentText(content);
            builder.setTicker(content);
            imgUrl = notification.groupPic;
        } else {
            builder.setContentTitle(app.getString(R.string.im_notify_add_group_apply));
            String content = app.getString(R.string.im_notify_add_group_multi, applicant);
            builder.setContentText(content);
            builder.setTicker(content);
        }
        postNotification(T_GROUP_VERIFICATION, 4, notification.from, builder, imgUrl);

    }

    /**
     * 显示提醒进入群邀请聊天列表
     *
     * @param sendTime        发送时间
     * @param senderNickName  邀请人昵称
     * @param senderGroupName 群名称
     * @param groupIcon       群头像地址
     * @param type            通知来源
     */
    public final void showGroupInvite(long sendTime, String senderNickName, String senderGroupName, String groupIcon,
                                      int type) {
        // Gated on spreadEnabled like showNotification, since callers may reach it directly.
        if (spreadEnabled) {
            ImStatistics.statAction(1, 1);

            // An invite is identified by the sum of the nickname and group-name hashes. A repeat
            // is not shown and clears the whole set, so the same invite sent three times is shown
            // the first and third time.
            int nameCode = senderNickName.hashCode() + senderGroupName.hashCode();
            if (!seenInviteIds.contains(nameCode)) {
                seenInviteIds.add(senderNickName.hashCode() + senderGroupName.hashCode());
                Intent intent = new Intent(app, MainActivity.class);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
                builder.setWhen(sendTime);
                builder.setContentTitle(app.getString(R.string.join_group_invite));
                String text = app.getString(R.string.notification_invite_content, senderNickName,
                        senderGroupName);
                builder.setContentText(text);
                builder.setTicker(text);
                intent.putExtra("bundle_key_from_main_activity", true);
                intent.putExtra("request", "im_notification_jump_to_group_verify");
                intent.setAction("android.intent.action.MAIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code comes from the inviter's nickname hash.
                builder.setContentIntent(PendingIntent.getActivity(app, senderNickName.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
                // Posted under a fixed tag with id 6, so a new invite replaces the shown one; the
                // caller's type is passed as from.
                postNotification(T_GROUP_INVITE, 6, type, builder, groupIcon);
            } else {
                seenInviteIds.clear();
                StatLogger.debug("buildAndSendGroupInviteNotif has display notice");
            }
        }
    }

    /**
     * Counts failures per message id and shows their sum in one notification under a fixed tag,
     * with from fixed at 1 and no avatar.
     */
    private void showSendFailure(SendMessageFailNotification notification) {
        int count;
        if (sendFailCounts.indexOfKey(notification.messageId) >= 0) {
            count = sendFailCounts.get(notification.messageId) + 1;
        } else {
            count = 1;
        }
        this.sendFailCounts.put(notification.messageId, count);
        int total = 0;
        for (int i = 0; i < sendFailCounts.size(); i++) {
            total += sendFailCounts.valueAt(i);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_send_fail_jump_to_list_page");
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(app, notification.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentTitle(app.getString(R.string.im_notify_send_msg_faile));
        String content = app.getString(R.string.im_notify_send_msg_faile_count, total);
        builder.setContentText(content);
        builder.setTicker(content);
        postNotification(T_SEND_MESSAGE_FAIL, 5, 1, builder, null);
    }

    /**
     * Used by the non-chat types: their count and delta are both fixed at 1.
     */
    private void postNotification(String type, int id, int from, NotificationCompat.Builder builder, String imgUrl) {
        postNotificationWithCounts(type, id, from, 1, 1, builder, imgUrl);
    }

    /**
     * Shared last step: sets icon, auto-cancel, lights and a delete intent, then posts now or
     * after the avatar loads.
     */
    private void postNotificationWithCounts(String type, int id, final int from, int totalCount, int delta,
                                            NotificationCompat.Builder builder, String imgUrl) {
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);

        // When the user dismisses the notification, this broadcast reaches
        // IMNotificationBroadcastReceiver with the total count shown.
        Intent intent = new Intent(app, IMNotificationBroadcastReceiver.class);
        intent.setAction("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_BY_USER");
        intent.putExtra("count", totalCount);
        // Each tag and id pair gets its own request code, and FLAG_UPDATE_CURRENT refreshes the
        // "count" extra of a matching existing PendingIntent on every post.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(app, (type + id).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deleteIntent);

        // Without a URL the notification is posted now, with the default app icon unless
        // legacyIconRom is set. With a URL nothing is posted here: NotificationImageCallback gets
        // the builder, tag, id, from and delta to post once the image loader calls back.
        if (TextUtils.isEmpty(imgUrl)) {
            if (!legacyIconRom) {
                builder.setLargeIcon(getLargeIcon());
                logAndPostNotification(type, id, from, delta, builder);
            } else {
                logAndPostNotification(type, id, from, delta, builder);
            }
        } else {
            ImageLoaderProxy.getInstance().loadImage(imgUrl, largeIconSize, imageOptions,
                    new NotificationImageCallback(this, from, builder, type, id, delta));
        }
    }

    /**
     * Decoded from resources on first use and then kept, so later posts reuse the same bitmap.
     */
    final Bitmap getLargeIcon() {
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(app.getResources(), R.drawable.icon);
        }
        return largeIcon;
    }

    // 包内可见，供头像加载回调在图片就绪后调用
    void logAndPostNotification(String type, int id, int from, int count, NotificationCompat.Builder builder) {
        // The stat event is recorded before the enabled check, with a count of at least 1: a delta
        // of 0 or less is recorded as 1.
        WaEventKey temp = WaEventKey.forAction("ac_show_im_notif");
        temp.putSanitized("from", String.valueOf(from));
        ImStatistics.statEvent(temp, count > 1 ? count : 1);

        // The setting is read at construction and on each loadReceiveSetting call; while it is
        // off, nothing reaches NotificationManager.
        if (!notificationsEnabled) {
            StatLogger.info("Bypass show notification tag=%s, id=%d", type, id);
            return;
        }

        // Single chat and public account are labelled by id, the other types by tag; group invites
        // match neither and get no display stat.
        if (id == 7) {
            StatAggregator.getInstance().addStat("im_display", "gzh");
        } else if (id == 1) {
            StatAggregator.getInstance().addStat("im_display", "sl");
        }
        if (type.equals(T_GROUP_CHAT)) {
            StatAggregator.getInstance().addStat("im_display", "ql");
        } else if (type.equals(T_FRIEND_VERIFICATION)) {
            StatAggregator.getInstance().addStat("im_display", "hyqq");
        } else if (type.equals(T_GROUP_VERIFICATION)) {
            StatAggregator.getInstance().addStat("im_display", "qtz");
        } else if (type.equals(T_SEND_MESSAGE_FAIL)) {
            StatAggregator.getInstance().addStat("im_display", "fssb");
        }

        StatLogger.info("Show notification tag=%s, id=%d", type, id);

        // A RuntimeException from posting is logged and counted as a failure with code 4 instead
        // of being thrown to the caller.
        try {
            notificationManager.notify(type, id, builder.build());
        } catch (RuntimeException re) {
            ImStatistics.statFail(from, 4);
            StatLogger.warn("RuntimeException at showNotify(), may be you have shown too many notification!");
            StatLogger.error(re);
        }
    }

    /**
     * Cancels by the same tag and id pair used to post; nothing happens if the manager was never
     * obtained.
     */
    public final void cancelNotification(String type, int id) {
        if (notificationManager != null) {
            notificationManager.cancel(type, id);
        }
    }

    @Override
    public final void onMessage(String messageType, String messageData) {
        // A message with an empty type or empty data is ignored without any stat.
        if (!TextUtils.isEmpty(messageType) && !TextUtils.isEmpty(messageData)) {
            ImStatistics.statAction(2, 1);

            // When IPC is unavailable the cached imrunning flag is reset to false, so a stale true
            // does not keep blocking pushes.
            if (!IpcDispatcher.getInstance().isAvailable()) {
                KVCacheManager.getInstance().putKVBoolean("imrunning", false);
            }

            StatLogger.debug("Receive Agoo message: messageType=%s, messageData=%s", messageType, messageData);

            // While the flag is true every push is dropped with failure code 1.
            if (KVCacheManager.getInstance().getKVBoolean("imrunning", false)) {
                StatLogger.warn("IM is currently running, so abort to show message from Agoo!");
                String mode = ImFeatureFlags.agooKey;
                ImFeatureFlags.isTestEnabled();

                ImStatistics.statFail(2, 1);
                return;
            }

            // Account setup must finish before the ucid below is read.
            AccountInitTask.getInstance().ensureInitialized();

            // A ucid of 0 stops processing with failure code 2.
            if (AccountUtils.getUcid() == 0) {
                ImStatistics.statFail(2, 2);
            } else {
                Notification2 notification = parseAgooMessage(messageData);
                // A parse failure or a sender id of 0 or less drops the message silently.
                if (notification != null && notification.getSenderId() > 0) {
                    StatLogger.debug("Parse Agoo message: type=%d, tag=%s", notification.getType(), notification.getTypeName());

                    if (notification.getType() == 1) {
                        if (BlockManager.getInstance(app).isBlocked(ChatTypes.ChatType.SingleChat.code,
                                notification.getSenderId())) {
                            ImStatistics.statFail(2, 3);
                            return;
                        }
                    } else if (notification.getType() == 2) {
                        // An @mention sets hasAtMention for the group notification text and lets
                        // the push through even when the sender is blocked as a single-chat
                        // contact.
                        boolean isAt = false;
                        if (notification instanceof GroupChatNotification) {
                            isAt = ((GroupChatNotification) notification).isAt;
                        }
                        if (!hasAtMention && isAt) {
                            hasAtMention = true;
                        }
                        if (BlockManager.getInstance(app).isBlocked(ChatTypes.ChatType.SingleChat.code,
                                notification.getSenderId()) && !isAt) {
                            ImStatistics.statFail(2, 3);
                            return;
                        }
                    } else if (notification.getType() == 7) {
                        if (BlockManager.getInstance(app).isBlocked(ChatTypes.ChatType.PublicAccount.code,
                                notification.getSenderId())) {
                            ImStatistics.statFail(2, 3);
                            return;
                        }
                    }

                    showNotification(notification);
                }
            }
        }
    }

    /**
     * The root "type" picks the model and the root "data" string is parsed as a nested JSON
     * object; an unknown type or any JSONException gives null. There is no case 5, so send
     * failures never come from this parser.
     */
    private static Notification2 parseAgooMessage(String jsonString) {
        Notification2 notification = null;
        try {
            JSONObject root = new JSONObject(jsonString);
            JSONObject internal = new JSONObject(root.optString("data"));
            int agooType = root.optInt("type");
            switch (agooType) {
                case 1:
                    notification = new SingleChatNotification();
                    break;
                case 2:
                    notification = new GroupChatNotification();
                    break;
                case 3:
                    notification = new FriendVerificationNotification();
                    break;
                case 4:
                    notification = new GroupVerificationNotification();
                    break;
                case 6:
                    notification = new GroupInviteNotification();
                    break;
                case 7:
                    notification = new PublicAccountNotification();
                    break;
            }
            if (notification != null) {
                notification.fromJson(internal);
                // Marks the notification as coming from this push channel; from is passed on to
                // the failure and display stats.
                notification.from = 2;
            }
        } catch (JSONException e) {
        }
        return notification;
    }

    /**
     * 设置是否需要把IM推送消息缓存
     *
     * @param enable 是否缓存
     */
    private void setStashMode(boolean enable) {
        StatLogger.debug("setNeedStashNotify: " + enable);
        this.stashMode = enable;
        // 若设为false，则立即显示所有缓存的消息
        if (!enable) {
            flushStash();
        }
    }

    /**
     * 刷新所有已缓存的IM消息，即调用showNotification发送所有的系统通知
     */
    private void flushStash() {
        // stashMode is already false when setStashMode calls this, so replayed notifications go
        // through showNotification's normal path instead of back into the stash.
        if (notificationStash.hasPending()) {
            List<Notification2> list = notificationStash.popAll();
            for (Notification2 notification : list) {
                showNotification(notification);
            }
            StatLogger.info("Flush stashed notifications now, size=%d", list.size());
        } else {
            StatLogger.info("Try flush stashed notifications, but no stash now.");
        }
    }

    /**
     * 载入IM消息开关选项
     */
    public final void loadReceiveSetting() {
        // MODE_MULTI_PROCESS makes the preferences re-read a value that another process changed; a
        // missing value counts as enabled.
        SharedPreferences preference = app.getSharedPreferences("brivovia_im",
                Context.MODE_MULTI_PROCESS);
        notificationsEnabled = preference.getBoolean("pref_receive_im_notifications", true);
    }

    /**
     * A game-launched event with a positive game id turns stash mode on; any other game-launched
     * event or a share-success event turns it off and flushes the stash.
     */
    @Override
    public void onNotify(cn.brivovia.genericframework.basic.Notification2 notification) {
        if ("im_game_launched".equals(notification.id)) {
            Bundle data = notification.bundle;
            // A missing game_id reads as 0 from the Bundle, so it counts as no game running.
            if (data.getInt("game_id") > 0) {
                setStashMode(true);
            } else {
                StatLogger.warn("Receive IM_GAME_LAUNCHED, but gameId <= 0! We consider that no game is running now.");
                setStashMode(false);
            }
        } else if ("im_share_success".equals(notification.id)) {
            setStashMode(false);
        }
    }
}
