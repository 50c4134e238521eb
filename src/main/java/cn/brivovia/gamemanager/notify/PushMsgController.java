/*
 * Handles the "push_msg_send_message_event" message by reading a PushMessage from the bundle and
 * choosing an action from its msgType. Depending on the type, it forwards the work as a framework
 * notification or message, calls a manager singleton, or stores game alarms. Three types need
 * NotificationsPushService to be alive; when it is not, the message is replayed through
 * DelayedHandleTask on a shared main-looper Handler, up to a controller-wide total of three
 * retries. A message that is handled, whatever its type, ends with an "act_agoo_handle" stat
 * event.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveNotifier;
import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;
import cn.brivovia.gamemanager.game.localdata.GameNoticeManager;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.skin.SkinManager;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.HtmlTemplateInitTask;
import cn.brivovia.gamemanager.startup.init.task.SplashUpdateTask;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到推送消息，进行处理
 *
 */
@ControllerList(value = "push_msg_send_message_event")
public class PushMsgController extends BaseController {
    // 通知栏消息
    public static String msgTypeNoticeText = "OP001";
    public static String msgTypeNoticeCmd = "OP002";

    // 单项功能消息
    public static String msgTypeInitEnable = "OP003";
    public static String msgTypeInitReset = "OP004";
    public static String msgTypeDynamicConfig = "OP005";
    public static String msgTypeStartupTask = "OP006";
    public static String msgTypeSkinRefresh = "OP007";

    // 游戏提醒消息
    public static String msgTypeGameAlarm = "US001";

    // 关注（我的喜欢）消息
    public static String msgTypeFollowMessage = "US002";

    // Wifi下自动下载唤醒
    public static String msgTypeWifiDownload = "US003";

    // 回复我的/赞消息
    public static String msgTypeForumReply = "US004";

    // 活动预约消息
    public static String msgTypeBookActive = "US005";

    // 自己参与的帖子有新的回复
    public static String msgTypeStarReply = "US006";

    // 集星送花
    public static String msgTypeStarFlower = "ST001";

    /**
     * Created on first retry and then shared by all delayed replays.
     */
    private Handler handler;
    /**
     * Counts delayed replays for the whole controller, not per message; once it reaches 3,
     * scheduleRetry posts nothing more.
     */
    private int retryCount = 0;

    @Override
    public void handleMessage(String messageId, Bundle args, IResultListener listener) {
        // Only this message id with a non-null bundle is handled; any other call returns without
        // effect.
        if ("push_msg_send_message_event".equals(messageId) && args != null) {
            PushMessage message = null;
            // Any failure to read the parcelable is swallowed and leaves message null, so the call
            // does nothing and records no stat.
            try {
                message = args.getParcelable("bundle_push_msg_message");
            } catch (Throwable t) {
            }
            if (message != null) {
                StatLogger.debug(message.toString());
                // 通知栏消息
                if (msgTypeNoticeText.equals(message.msgType)) {
                    // The early return skips the stat event at the end, so a retried message is
                    // counted only when a later attempt dispatches it.
                    if (!NotificationsPushService.isAlive()) {
                        scheduleRetry(messageId, args, listener);
                        return;
                    }
                    sendNotification("message_get_notice_list_text", args);
                } else if (msgTypeNoticeCmd.equals(message.msgType)) {
                    if (!NotificationsPushService.isAlive()) {
                        scheduleRetry(messageId, args, listener);
                        return;
                    }
                    // The command variant forwards an empty bundle instead of the received one.
                    sendNotification("message_get_notice_list_cmd", new Bundle());
                }


                // 单项功能消息
                else if (msgTypeInitEnable.equals(message.msgType)) {
                    /*
                     控制闪屏图相关
                     type === OP003
                     请求所有闪屏数据，大分辨率闪闪图类型
                     */
                    SplashUpdateTask.getInstance().checkSplashUpdate(true);
                } else if (msgTypeInitReset.equals(message.msgType)) {
                    /*
                     控制闪屏图相关
                     type === OP004
                     请求所有闪屏数据
                     */
                    SplashUpdateTask.getInstance().requestSplashList();
                } else if (msgTypeDynamicConfig.equals(message.msgType)) {
                    /*
                     下载/更新动态配置数据
                     type === OP005
                     */
                    DynamicConfigCenter.getInstance().loader.loadFromServer();
                } else if (msgTypeStartupTask.equals(message.msgType)) {
                    /*
                     开机启动时需要执行的代码
                     type === OP006
                     */
                    HtmlTemplateInitTask.getInstance().checkTemplateUpdate(true);
                } else if (msgTypeSkinRefresh.equals(message.msgType)) {
                    /**
                     * 下载皮肤
                     * type===OP007
                     */
                    SkinManager.getInstance().requestSkinUpdate(true);
                }

                // 礼包更新
                else if (msgTypeGameAlarm.equals(message.msgType)) {
                    /*
                    礼包更新tag通知
                    type === US001
                    */
                    GameNoticeManager manager = GameNoticeManager.getInstance();
                    // Game alarms are stored only when the manager already has its DAO.
                    if (manager.gameDao != null) {
                        if (message != null) {
                            NetGameInfo netGameInfo = message.toNetGameNotificationInfo();
                            List<NetGameInfo> data = new ArrayList<NetGameInfo>();
                            StringBuilder correctExtra = ToastUtil.newStringBuilder();
                            System.currentTimeMillis();

                            if (netGameInfo != null) {
                                // handleItem puts the converted item into data and appends to
                                // correctExtra the text later used to update source ids.
                                GameNoticeManager.handleItem(data, correctExtra, netGameInfo);
                            }
                            // 更新requestId
                            if (!TextUtils.isEmpty(correctExtra.toString())) {
                                // The last character of correctExtra is dropped before the text is
                                // passed to updateSourceIds.
                                String correctString = correctExtra.toString().substring(0,
                                        correctExtra.toString().length() - 1);
                                manager.gameDao.updateSourceIds(correctString);
                            }
                            if (data.size() > 0) {
                                int type = 0;  //6和0都存放在type==0里;
                                AccountInitTask.getInstance().getAccount();
                                // The account is fetched before the user id is read, and that id
                                // selects the stored type-0 games the new items are compared
                                // against.
                                int loginUserId = AccountUtils.getUcid();
                                GameNoticeManager.markReceived(data,
                                        manager.gameDao.queryNoticeGames(loginUserId, type), "yd_lbfh");
                                // markReceived runs before saveItems, so the items are already
                                // marked against the stored games, with the "yd_lbfh" tag, when
                                // they are saved.
                                GameNoticeManager.saveItems(manager.context, data, manager.gameDao, type);
                            }
                        }
                    }
                }

                // 关注的用户消息。
                else if (msgTypeFollowMessage.equals(message.msgType)) {
                    // Follow messages need the notification service in the same way as OP001 and
                    // use the same retry path.
                    if (!NotificationsPushService.isAlive()) {
                        scheduleRetry(messageId, args, listener);
                        return;
                    }
                    sendNotification("command_show_follow_message", args);
                }

                // wifi下自动下载提醒。
                else if (msgTypeWifiDownload.equals(message.msgType)) {
                    sendMessage("download_biz_wifi_auto_download", args);
                }

                // 论坛消息。
                else if (msgTypeForumReply.equals(message.msgType)) {
                    // Forum replies are forwarded without the received bundle, unlike the
                    // star-reply and star-flower messages.
                    sendMessage("forum_get_forum_reply_msg");
                }

                // 活动预约消息
                else if (msgTypeBookActive.equals(message.msgType)) {
                    ActiveNotifier notifier = ActiveNotifier.getInstance();
                    if (message != null) {
                        // A message that cannot be converted to a BookActiveInfo shows nothing;
                        // otherwise a one-item list is shown.
                        BookActiveInfo bookActiveInfo = message.toBookActiveInfo();
                        if (bookActiveInfo != null) {
                            ArrayList<BookActiveInfo> list = new ArrayList<>();
                            list.add(bookActiveInfo);
                            ActiveNotifier.getInstance().showBookNotifications(list);
                        }
                    }
                } else if (msgTypeStarReply.equals(message.msgType)) {
                    sendMessage("forum_get_star_reply_msg", args);
                } else if (msgTypeStarFlower.equals(message.msgType)) {
                    sendMessage("star_flower_full_state", args);
                }
                // Runs for every parsed message that was not deferred, including types that match
                // no branch; a stat failure is logged and does not affect the handling above.
                try {
                    WaEventBody body = WaEventBody.forAction("act_agoo_handle");
                    body.putSanitized("msg_type", message.msgType);
                    WaStats.statEvent("ctBase", body);
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        }
    }

    // 推送服务未启动时延迟3秒重试，最多3次
    private void scheduleRetry(String messageId, Bundle args, IResultListener listener) {
        // Binding the Handler to the main looper makes delayed replays run on the main thread
        // whatever thread called handleMessage.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // With a 3000 ms delay and three allowed posts, retries occur 3 s after each failed
        // attempt until the counter is used up.
        if (retryCount < 3) {
            retryCount++;
            handler.postDelayed(new DelayedHandleTask(this, messageId, args, listener), 3000L);
        }
    }
}
