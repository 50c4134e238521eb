/*
 * Writes gift records to local storage through DAOs taken from InstanceCache, and deletes them by
 * record id. Saving a booked gift is a chain: the gift row is inserted, turned into a notice
 * record by GameNoticeManager, saved, read back by its content fields, and then an alarm is
 * scheduled at that record's start time. All the work is in static methods, and the singleton
 * instance holds no state.
 */
package cn.brivovia.gamemanager.game.gift.sync;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.GiftInfoDao;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;
import cn.brivovia.gamemanager.game.localdata.BookGiftDao;
import cn.brivovia.gamemanager.game.localdata.GameNoticeManager;
import cn.brivovia.gamemanager.game.gift.model.BookGiftInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameNotifyDao;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.library.storage.db.InstanceCache;

/**
 * 礼包数据的本地管理
 */
public class GiftSyncManager {
    private static GiftSyncManager instance = null;

    /**
     * 获取唯一实例
     */
    public static GiftSyncManager getInstance() {
        if (instance == null) {
            synchronized (GiftSyncManager.class) {
                instance = new GiftSyncManager();
            }
        }

        return instance;
    }

    private GiftSyncManager() {
    }

    /**
     * 将数据保存到本地数据库中
     */
    public static int saveGame(BookGiftInfo giftInfo) {
        int recordId = -1;
        if (giftInfo != null) {
            // The insert result is narrowed to int and written back into the gift even when it is
            // negative; a null gift returns -1 without touching the database.
            recordId = (int) InstanceCache.getOrCreate(BookGiftDao.class).insertGift(giftInfo);
            giftInfo.recordId = recordId;
            // Only a non-negative record id leads on to the notice record and the alarm.
            if (recordId >= 0) {
                NetGameNotifyDao notifyDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
                NetGameInfo netGameInfo = GameNoticeManager.getInstance().toNetGameItem(giftInfo);
                notifyDao.save(netGameInfo);
                // The notice is read back by game id, type, title, start time and content, so the
                // alarm is keyed by the stored record's id.
                NetGameInfo savedInfo = notifyDao.query(netGameInfo.gameId, netGameInfo.type, netGameInfo.title,
                        netGameInfo.startTime, netGameInfo.content);
                NotificationsPushUtil.scheduleAlarm(BrivoViaClientApplication.getInstance(), savedInfo.startTime, savedInfo.id);
            }
        }
        return recordId;
    }

    /**
     * 将数据保存到本地数据库中
     */
    public static int saveGiftInfo(MyGiftInfo info) {
        return (int) InstanceCache.getOrCreate(GiftInfoDao.class).insert(info);
    }

    /**
     * 删除某条记录
     */
    public static int deleteGiftInfo(long recordId) {

        return InstanceCache.getOrCreate(GiftInfoDao.class).delete(recordId);
    }

}
