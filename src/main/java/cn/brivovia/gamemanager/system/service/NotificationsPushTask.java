/*
 * Background task that handles one intent action for the notification push service. Switching to
 * Wi-Fi fetches pending and new notifications at most once per hour, and a force action fetches
 * them unconditionally. A show action displays a stored notification, taken either from the
 * net-game notify table or from the service's own DAO, and the login and follow actions start sync
 * requests. The service's last network state is read and written, so each connectivity intent is
 * compared with the one before. Any exception is reported rather than thrown.
 */
package cn.brivovia.gamemanager.system.service;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.localdata.GameNoticeManager;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameNotifyDao;
import cn.brivovia.gamemanager.notify.NotificationInfo;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;

final class NotificationsPushTask extends PriorityTask {
    final NotificationsPushService service;
    final Intent intent;
    /**
     * The action passed in here selects the branch; the intent only supplies extras.
     */
    final String action;

    NotificationsPushTask(NotificationsPushService service, int priority, Intent intent, String action) {
        super(priority);
        this.service = service;
        this.intent = intent;
        this.action = action;
    }

    @Override
    public final void run() {

        try {
            // A null intent ends the task before any branch, even when an action was given.
            if (null == intent) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkType networkType = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());

                // Only a change into Wi-Fi counts; a repeated Wi-Fi broadcast finds the saved
                // state already WIFI and skips the fetch.
                if (networkType == NetworkType.WIFI
                        && service.mLastNetWorkState != NetworkType.WIFI) {
                    long currentTime = System.currentTimeMillis();
                    // A missing key defaults to 0, so the first switch to Wi-Fi passes the
                    // one-hour check.
                    long lastTimer = PrefManager.getInstance().getPrefs().getLong("netstate_changed_time", 0L);
                    StatLogger.info("Notify#NotificationsPushService network state change to wifi "
                    );

                    // 切换到wifi后，距上次拉取超过一小时才重新拉取
                    if ((currentTime - lastTimer) >= 3600000L) {
                        // The time is saved before fetching, so even if a fetch throws, another
                        // Wi-Fi fetch is blocked for 3600000 ms (one hour).
                        PrefManager.getInstance().getPrefs().putLong("netstate_changed_time", currentTime);
                        service.getWaitShowNotificationsToShow();
                        service.getNotificationsPost();
                        StatLogger.info("Notify#NotificationsPushService reset timer");
                        PrefManager.getInstance().getPrefs().putBoolean("notifications_push_network_state", true);
                    }
                }
                // Updated on every connectivity intent, including non-Wi-Fi ones, so leaving Wi-Fi
                // and coming back re-arms the transition check.
                service.mLastNetWorkState = networkType;
            } else if ("cn.brivovia.gamemanager.notifications.push.force".equals(action)) {
                StatLogger.info("Notify#NotificationsPushService NOTIFICATION_FORCE_PUSH_TYPE");
                service.getWaitShowNotificationsToShow();
                service.getNotificationsPost();
            } else if ("cn.brivovia.gamemanager.notifications.showNotification".equals(action)) {
                // A missing extra yields code 0.
                Integer notificationCode = intent.getIntExtra("notifictionsCode", 0);
                int showType = intent.getIntExtra("showType", 0);
                StatLogger.info("Notify#NotificationsPushService NOTIFICATION_TO_SHOW_TYPE code = " + notificationCode);
                // showType 1 reads the net-game notify table by row id, 0 looks up the service's
                // own record by code, and any other value does nothing.
                if (1 == showType) {
                    StatLogger.info("Notify#NotificationsPushService NOTIFICATION_TO_SHOW_TYPE showType = " + showType);
                    int id = intent.getIntExtra("_id", 0);
                    long getGiftTime = intent.getLongExtra("getGiftTime", 0L);
                    GameNoticeManager.getInstance();
                    NetGameNotifyDao mNetGameNotifyDb = InstanceCache.getOrCreate(NetGameNotifyDao.class);
                    NetGameInfo info = mNetGameNotifyDb.findOne("_id=?", new String[]{String.valueOf(id)});
                    // Shown only when the row exists and has a game name, and its accountId is
                    // either 0 or the signed-in account's ucid.
                    boolean needShowNotify = (null != info && !TextUtils.isEmpty(info.gameName) && (info.accountId == 0 || info.accountId == AccountInitTask.getInstance().getAccount().getUcid()));
                    if (needShowNotify) {
                        // The intent's gift time must equal the stored one, and the stored time
                        // must be no more than 172800000 ms (two days) old; for example, a gift
                        // time three days old fails.
                        long currentTime = System.currentTimeMillis();
                        // 只显示两天内的通知
                        if (getGiftTime == info.giftTime && currentTime - 172800000L <= info.giftTime) {
                            StatLogger.info("Notify#BookGiftManager showNetGameNotify notify Time  " + info.giftTime);
                            // The id is built from alarm type, type and the row object's hashCode.
                            int notificationId = NotificationsPushUtil.buildNotificationId(info.alarmType, info.type, info.hashCode());
                            NotificationsPushUtil.buildAndShowNotification(info.title, info.gameName,
                                    info.subtitle, info.notifyType, notificationId, info.type,
                                    info.targetId, info.alarmType, info.extra);
                            // Type 1 also updates the interested-game summary with the subtitle;
                            // types 0 and 1 each count one display stat keyed by target id.
                            if (info.type == 1) {
                                InterestedGameManager.getInstance().updateSummary(info.alarmType, info.subtitle);
                            }
                            switch (info.type) {
                                case 0:
                                    StatAggregator.getInstance().incrementCount("noti_display`yd_lbfh`" + info.targetId + "`");
                                    break;
                                case 1:
                                    StatAggregator.getInstance().incrementCount("noti_display`gz_kc`" + info.targetId + "`");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The row is deleted whether or not it was shown, even when the lookup found
                    // nothing, so a second intent for the same id finds no row.
                    mNetGameNotifyDb.deleteById(id);
                } else if (0 == showType) {
                    NotificationInfo info = service.mDao.queryNotificationByCode(notificationCode);
                    if (null != info) {
                        service.notificationsShowType(info);
                    }
                }
            } else if ("cn.brivovia.gamemanager.notifications.reset.interval".equals(action)) {
                if (StatLogger.isDebugEnabled()) {
                }
            } else if ("cn.brivovia.gamemanager.notifications.syncFollowNotify.login".equals(action)) {
                // Login sync sends three requests: interested notifications, the booked-update
                // list handled by GameNoticeManager, and new messages handled by the service.
                service.getInterestedNotificationsPost(-1);

                GameNoticeManager noticeManager = GameNoticeManager.getInstance();
                try {
                    NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                    // Cached for 300 seconds; an exception here is caught locally, so the
                    // new-message request below still goes out.
                    Request request = new Request(3701);
                    request.setRequestPath("/api/op.ka.msg.bookedUpdateList");
                    request.setCacheTime(300);
                    dispatcher.sendRequest(request, noticeManager);
                } catch (Exception e) {
                    StatLogger.reportError(e);
                }
                NetworkDispatcher.getInstance().sendRequest(RequestFactory.getNewMessageUrlRequest(0), service);
            } else if ("cn.brivovia.gamemanager.notifications.syncFollow".equals(action)) {//同步关注游戏列表
                service.startSyncFollowData();
            }
        } catch (Exception e) {
            // Catching everything means a bad extra or a DAO error ends only this task.
            StatLogger.reportError(e);
        }
    }
}
