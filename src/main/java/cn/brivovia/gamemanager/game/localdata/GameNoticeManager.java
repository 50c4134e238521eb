/*
 * Turns server notification data and booked gifts into rows of the net_game_notification table and
 * keeps local alarms in step with those rows. onRequestFinished parses the notification JSON,
 * shows immediate items at once, queues future ones for storage and collects ids to delete;
 * markReceived counts receipts for items not already pending, and saveItems writes the batch.
 * saveItems keeps a fixed order: cancel the alarms of the user's pending rows, replace rows in one
 * transaction, then read the pending rows again and schedule their alarms. NotifyTask reads the
 * dao and context held here.
 */
package cn.brivovia.gamemanager.game.localdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.model.BookGiftInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameNotifyDao;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class GameNoticeManager implements RequestManager.RequestListener {

    public NetGameNotifyDao gameDao;
    public Context context;
    private static GameNoticeManager instance;

    /**
     * Created on the first call and bound to the application context; later calls return the same
     * object.
     */
    public static GameNoticeManager getInstance() {
        if (instance == null) {
            instance = new GameNoticeManager(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    public GameNoticeManager(Context context) {
        this.gameDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        this.context = context;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Only request type 3701 is handled; results of any other type are ignored.
        switch (request.getRequestType()) {
            case 3701://获取通知
                if (resultData != null) {
                    try {
                        String dataStr = resultData.getString("data");
                        if (!TextUtils.isEmpty(dataStr)) {
                            // The data is an object keyed by target id; each value carries a game
                            // id, a detail object with title and content, a gift time and a mode.
                            JSONObject notificationElements = new JSONObject(dataStr);
                            if (notificationElements.names().length() > 0 && this.gameDao != null) {
                                List<NetGameInfo> itemsWantSave = new ArrayList<NetGameInfo>();
                                StringBuilder itemsWantDell = ToastUtil.obtainStringBuilder();
                                Iterator<String> keys = notificationElements.keys();
                                long currentTime = System.currentTimeMillis();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    JSONObject itemObject = ToastUtil.getJsonObject(notificationElements, key);
                                    NetGameInfo oneItem = new NetGameInfo();
                                    // Each key must parse as a long; a non-numeric key throws, and
                                    // the catch below then abandons the remaining keys as well.
                                    oneItem.targetId = Long.parseLong(key);
                                    oneItem.gameId = ToastUtil.getInt(itemObject, NetGameInfo.KEY_GAME_ID, 0);
                                    JSONObject dataObject = ToastUtil.getJsonObject(itemObject, NetGameInfo.KEY_DETAIL);
                                    oneItem.title = ToastUtil.getString(dataObject, NetGameInfo.KEY_TITLE, "");
                                    oneItem.content = ToastUtil.getString(dataObject, NetGameInfo.KEY_CONTENT, "");
                                    // handleItem reads 0 here as show now, and any other value as
                                    // a time compared with System.currentTimeMillis.
                                    oneItem.giftTime = ToastUtil.parseTimestamp(ToastUtil.getString(itemObject, NetGameInfo.KEY_GIFT_TIME, ""));
                                    oneItem.mode = ToastUtil.getInt(itemObject, NetGameInfo.KEY_MODE, 0);
                                    oneItem.alarmType = 0;
                                    AccountInitTask.getInstance().getAccount();
                                    oneItem.ucId = AccountUtils.getUcid();
                                    oneItem.url = buildGiftUrl(oneItem.targetId, oneItem.gameId);
                                    handleItem(itemsWantSave, itemsWantDell, oneItem);
                                }
                                if (!TextUtils.isEmpty(itemsWantDell.toString())) {
                                    // Drops the trailing comma handleItem appends after each id,
                                    // e.g. "12,34," becomes "12,34".
                                    String needDeletedAlarmIds = itemsWantDell.toString().substring(0, itemsWantDell.toString().length() - 1);
                                    gameDao.deleteByIds(needDeletedAlarmIds);
                                }
                                if (itemsWantSave.size() > 0) {
                                    AccountInitTask.getInstance().getAccount();
                                    int userId = AccountUtils.getUcid();
                                    // Pending rows are read before saving so markReceived can tell
                                    // which incoming items the user already had.
                                    List<NetGameInfo> oldItems = this.gameDao.getPendingItems(userId, 0);
                                    markReceived(itemsWantSave, oldItems, "yd_lbfh");
                                    // saveItems runs last because it replaces the rows that the
                                    // pending list above was read from.
                                    saveItems(context, itemsWantSave, gameDao, 0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        StatLogger.warn(e);
                    }
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int innerErrorCode, String msg) {
    }

    /**
     * Changes only the two collections passed in; an item shown at once is neither stored nor
     * deleted, e.g. mode 0 with gift time 0 shows a notification and adds nothing to either list.
     */
    public static void handleItem(List<NetGameInfo> itemsWantSave, StringBuilder itemsWantDell, NetGameInfo oneItem) {
        if (oneItem.mode == 0) {//mode为0时该推送可以显示
            if (oneItem.giftTime == 0) {//gift_time等于0时立即显示推送
                //添加推送
                int notificationId = NotificationsPushUtil.buildNotificationId(oneItem.gameId, oneItem.alarmType, oneItem.hashCode());
                NotificationsPushUtil.buildAndShowNotification(oneItem.url, oneItem.title, oneItem.content, oneItem.alarmId, notificationId, oneItem.alarmType, oneItem.targetId, oneItem.gameId, oneItem.typeId);
            } else {//否则就是需要定时显示的通知
                if (oneItem.giftTime < System.currentTimeMillis()) {//已过期，不做任何操作
                    return;
                }
                itemsWantSave.add(oneItem);
            }
        } else {//否则记入待删除的目标ID
            itemsWantDell.append(oneItem.targetId).append(",");
        }
    }

    /**
     * For each new item, looks for an old item with the same target id; a match is removed from
     * oldItems so it pairs with at most one new item, and only unmatched items increment the
     * noti_receive counter. oldItems is changed in place.
     */
    public static void markReceived(List<NetGameInfo> itemsWantSave, List<NetGameInfo> oldItems, String typeId) {
        for (NetGameInfo item : itemsWantSave) {
            long targeId = item.targetId;
            boolean noNeedStat = false;
            Iterator<NetGameInfo> iterator = oldItems.iterator();
            for (; iterator.hasNext(); ) {
                NetGameInfo oldItem = iterator.next();
                if (oldItem.targetId == targeId) {
                    noNeedStat = true;
                    iterator.remove();
                    break;
                }
            }
            if (!noNeedStat) {
                if (!TextUtils.isEmpty(typeId)) {
                    // The counter key joins its parts with backticks, e.g. type yd_lbfh and target
                    // 42 give noti_receive`yd_lbfh`42`; a non-empty typeId argument overrides each
                    // item's own typeId.
                    StatAggregator.getInstance().incrementCount("noti_receive" + "`" + typeId + "`" + targeId + "`");
                } else {
                    StatAggregator.getInstance().incrementCount("noti_receive" + "`" + item.typeId + "`" + targeId + "`");
                }
            }
        }
    }

    /**
     * Both counters fall back to 0 when no DAO instance is available.
     */
    public static int getCount() {
        NetGameNotifyDao notifyDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        return (notifyDao == null) ? 0 : notifyDao.getCount();
    }

    public static int getCountById(long gameId) {
        NetGameNotifyDao notifyDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        return (notifyDao == null) ? 0 : notifyDao.getCountById(gameId);
    }

    public final boolean saveGifts(List<BookGiftInfo> gifts) {
        // An empty list returns false before any alarm work; a non-empty list with no type-0 gifts
        // still reaches saveItems, which cancels and reschedules alarms.
        if (gifts.size() == 0) {
            return false;
        }
        final List<NetGameInfo> netGames = new ArrayList<NetGameInfo>(gifts.size());
        for (BookGiftInfo gift : gifts) {
            // Only gifts whose giftType is 0 become notification rows; the others are skipped.
            if (gift.giftType == 0) {
                NetGameInfo game = toNetGameItem(gift);
                netGames.add(game);
            }
        }
        // A local dao is looked up here instead of using the gameDao field.
        NetGameNotifyDao gameDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        if (gameDao == null) {
            return false;
        }
        saveItems(context, netGames, gameDao, 0);
        return true;
    }

    public static NetGameInfo toNetGameItem(BookGiftInfo gift) {
        // Null input returns null; the alarm type is fixed to 0 and typeId to the empty string.
        if (gift == null) {
            return null;
        }
        NetGameInfo game = new NetGameInfo();
        game.title = gift.title;
        game.content = gift.summary;
        game.gameId = gift.gameId;
        game.alarmType = 0;
        game.targetId = gift.giftId;
        game.url = buildGiftUrl(gift.giftId, gift.gameId);
        game.giftTime = gift.giftTime;
        game.ucId = gift.ucId;
        game.typeId = "";
        return game;
    }

    /**
     * offsetId fills the sceneId parameter; e.g. 5 and 7 give
     * /gift/detail.html?sceneId=5&gameId=7&pagetype=game_article.
     */
    private static String buildGiftUrl(long offsetId, int gameId) {
        return "/gift/detail.html?sceneId=" + offsetId + "&gameId=" + gameId + "&pagetype=game_article";
    }

    /**
     * notifyType selects which pending rows are cancelled and rescheduled, and both callers here
     * pass 0. Exceptions are not caught here, so callers must handle a failed write.
     */
    public static void saveItems(Context context, List<NetGameInfo> saveItems, NetGameNotifyDao notifyDao, int notifyType) {
        //取消当前已登记的提醒
        AccountInitTask.getInstance().getAccount();
        int userId = AccountUtils.getUcid();
        // Cancel first, rewrite second and schedule from the stored rows last, so that after the
        // call the registered alarms follow the pending rows now in the table.
        List<NetGameInfo> pendingItems = notifyDao.getPendingItems(userId, notifyType);
        for (NetGameInfo item : pendingItems) {
            NotificationsPushUtil.cancelAlarm(context, item.alarmId);
        }

        //批量保存记录到数据库中
        long start = System.currentTimeMillis();
        SQLiteDatabase db = notifyDao.getWritable();
        // One statement is compiled once and rebound for each item; insert or replace overwrites a
        // row that collides on a unique key instead of failing.
        SQLiteStatement statement = db.compileStatement("insert or replace into net_game_notification(" +
                        "target_id, " +
                        "game_id, " +
                        "alarm_type, " +
                        "title, " +
                        "content, " +
                        "get_gift_time, " +
                        "url, " +
                        "status, " +
                        "valid_start, " +
                        "valid_end, " +
                        "show_start, " +
                        "show_end, " +
                        "uc_id, " +
                        "type_id" +
                        ") values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
        );
        // All inserts share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the whole batch back.
        db.beginTransaction();
        try {
        for (NetGameInfo item : saveItems) {
            statement.bindLong(1, item.targetId);
            statement.bindLong(2, item.gameId);
            statement.bindLong(3, item.alarmType);
            // bindString rejects null, so null text fields are stored as empty strings.
            statement.bindString(4, item.title == null ? "" : item.title);
            statement.bindString(5, item.content == null ? "" : item.content);
            statement.bindLong(6, item.giftTime);
            statement.bindString(7, item.url == null ? "" : item.url);
            statement.bindLong(8, item.status);
            statement.bindLong(9, item.validStart);
            statement.bindLong(10, item.validEnd);
            statement.bindString(11, item.showStart == null ? "" : item.showStart);
            statement.bindString(12, item.showEnd == null ? "" : item.showEnd);
            statement.bindLong(13, item.ucId);
            statement.bindString(14, item.typeId == null ? "" : item.typeId);
            statement.executeInsert();
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
            db.close();
        }
        // Logs the batch duration in milliseconds.
        StatLogger.info("NetGame#inertDateBatch:" + (System.currentTimeMillis() - start));

        //重新注册提醒
        AccountInitTask.getInstance().getAccount();
        // Reads the pending rows again after the write, so alarms are scheduled for the rows as
        // they are now stored.
        pendingItems = notifyDao.getPendingItems(AccountUtils.getUcid(), notifyType);
        for (NetGameInfo item : pendingItems) {
            NotificationsPushUtil.scheduleAlarm(context, item.giftTime, item.alarmId);
        }
    }

}
