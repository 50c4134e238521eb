/*
 * Keeps notifications in an in-memory queue backed by a per-account file that holds one JSON
 * object per line. The constructor loads that file into the queue and deletes it. popAll drains
 * the queue and deletes the file again. StashRemovalTask appends single lines to the same file
 * while holding the same lock object, so file writes and the queue operations done under lock do
 * not interleave.
 */
package cn.brivovia.im.biz.notification;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.im.biz.notification.model.FriendVerificationNotification;
import cn.brivovia.im.biz.notification.model.GroupChatNotification;
import cn.brivovia.im.biz.notification.model.GroupInviteNotification;
import cn.brivovia.im.biz.notification.model.GroupVerificationNotification;
import cn.brivovia.im.biz.notification.model.Notification2;
import cn.brivovia.im.biz.notification.model.SendMessageFailNotification;
import cn.brivovia.im.biz.notification.model.SingleChatNotification;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步消息暂存器，
 */
public final class NotificationStash {
    /**
     * StashRemovalTask also synchronizes on this object, so it is shared state and must not be
     * replaced.
     */
    Object lock = new Object();//锁对象
    Queue<Notification2> pending;//待处理的消息

    public NotificationStash() {
        this.pending = new LinkedList();
        // Loading runs during construction, so creating an instance already needs the account
        // initialization and files directory that stashFilePath uses.
        reloadCache();
    }

    public final List<Notification2> popAll() {
        StatLogger.debug("pop all stash notifs, size=%d", Integer.valueOf(this.pending.size()));
        // Emptiness is checked again inside the lock before the empty list is returned. That early
        // path leaves the file untouched.
        if (this.pending.isEmpty()) {
            synchronized (this.lock) {
                if (this.pending.isEmpty()) {
                    return Collections.emptyList();
                }
            }
        }
        if (StatLogger.isDebug()) {
            dumpStash();
        }
        // The initial capacity is only the size at this moment; the list grows if more items are
        // polled.
        List<Notification2> result = new ArrayList(this.pending.size());
        synchronized (this.lock) {
            while (true) {
                Notification2 notif = this.pending.poll();
                if (notif == null) {
                    break;
                }
                result.add(notif);
            }
            // The file is deleted while the lock is still held, so the items just returned are not
            // loaded again by a later reloadCache.
            FileUtil.deleteFile(stashFilePath());
            return result;
        }
    }

    public final boolean hasPending() {
        boolean hasAny = true;
        synchronized (this.lock) {
            if (this.pending.isEmpty()) {
                hasAny = false;
            }
        }
        return hasAny;
    }

    private void reloadCache() {
        // The start time is read only in debug mode, where the cost is logged.
        long start = StatLogger.isDebug() ? System.currentTimeMillis() : 0;
        StatLogger.debug("Start reload cache notif list from file", new Object[0]);
        synchronized (this.lock) {
            Notification2 notif;
            this.pending.clear();
            String stashFilePath = stashFilePath();
            List<String> notifList = FileUtil.readLines(stashFilePath);
            if (notifList != null) {
                for (String cache : notifList) {
                    JSONObject notifJson;
                    try {
                        notifJson = new JSONObject(cache);
                        notif = null;
                        // Type codes 1 to 6 each select a subclass. Any other value, including a
                        // missing type key, which optInt reads as 0, leaves notif null.
                        switch (notifJson.optInt("type")) {
                            case 1:
                                notif = new SingleChatNotification();
                                break;
                            case 2:
                                notif = new GroupChatNotification();
                                break;
                            case 3:
                                notif = new FriendVerificationNotification();
                                break;
                            case 4:
                                notif = new GroupVerificationNotification();
                                break;
                            case 5:
                                notif = new SendMessageFailNotification();
                                break;
                            case 6:
                                notif = new GroupInviteNotification();
                                break;
                            default:
                                break;
                        }
                        // Shared fields are read first, with missing keys defaulting to 0, and
                        // then the subclass's fromJson reads its own fields from the same object.
                        if (notif != null) {
                            notif.setSendTime(notifJson.optLong("sendTime"));
                            notif.setSenderId(notifJson.optLong("senderId"));
                            notif.count = notifJson.optInt("count");
                            notif.from = notifJson.optInt("from");
                            notif.fromJson(notifJson);
                        }
                        this.pending.offer(notif);
                    } catch (JSONException e) {
                        StatLogger.warn("Fail to load stash notif cache: %s", cache);
                        StatLogger.debugError(e);
                    }
                }
            }
            // The file is deleted whether or not its lines parsed, so from here the stash exists
            // only in memory.
            FileUtil.deleteFile(stashFilePath);
        }
        if (StatLogger.isDebug()) {
            long cost = System.currentTimeMillis() - start;
            StatLogger.debug("Finish reload cache notif list, count=%d, cost %d ms", Integer.valueOf(this.pending.size()), Long.valueOf(cost));
            dumpStash();
        }
    }

    /**
     * The path is the files directory plus "im_notif_stash_", the ucid and ".dat"; for ucid 1001
     * the name is im_notif_stash_1001.dat, one file per account. ensureInitialized runs first so
     * that getUcid is read after account setup.
     */
    static String stashFilePath() {
        AccountInitTask.getInstance().ensureInitialized();
        int accountId = AccountUtils.getUcid();
        return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "im_notif_stash_" + accountId + ".dat";
    }

    private void dumpStash() {
        StatLogger.info("------------- dump stash notif ---START--------------");
        for (Notification2 notif : this.pending) {
            StatLogger.debug(notif.toJson().toString(), new Object[0]);
        }
        StatLogger.info("------------- dump stash notif ---END----------------");
    }
}
