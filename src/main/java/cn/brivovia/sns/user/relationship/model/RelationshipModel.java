/*
 * Process-wide singleton holding the signed-in account's relationships: the set of followed ucids
 * guarded by followLock, plus a new-fans list and an in-memory set of cached fans. The follow set
 * is filled from built-in defaults, a per-account file and the server; syncFollowList requests one
 * page through loadFollowList, and FollowListSyncCallback replaces the set. addFollow and
 * removeFollow change the set under the lock and queue follow-up work only when it really changed.
 * New fans are read from a per-account file when the account changes, and removals rewrite or
 * delete that file on background tasks.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.SharedPreferences;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.FileUtil;
import cn.brivovia.sns.base.loader.PageResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jiuyou.lt.R;

public class RelationshipModel {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RelationshipModel instance;

    public HashSet<Long> followUcids = new HashSet<>();
    public final Object followLock = new Object();

    /**
     * Guards the new-fans file: loading it here and saving, appending and deleting it in the task
     * classes all take this lock.
     */
    final Object newFansLock = new Object();
    /**
     * The ucid whose new-fans file was last loaded; loadNewFans compares against it to detect an
     * account switch.
     */
    private int cachedUcid = 0;
    /**
     * 有新粉丝用户ucid列表
     */
    public List<Long> newFans = new ArrayList<>();
    /**
     * 在缓存中的粉丝用户ucid
     */
    public HashSet<Long> cachedFans = new HashSet<>();

    /**
     * Wall-clock millis of the last follow-file save, -1 until the first save in this process;
     * also stored in account preferences.
     */
    public long lastSyncTime = -1;

    /**
     * 从文件重新加载关注列表缓存
     */
    static void reloadFollowListFromFile(RelationshipModel model) {
        // Timing is measured only when logging is on; otherwise start stays 0 and is never read.
        long start = StatLogger.isEnabled() ? System.currentTimeMillis() : 0L;
        StatLogger.info("Start reload cache follow list from file");
        synchronized (model.followLock) {
            model.followUcids.clear();
            model.loadDefaultFollows();
            List<String> lines = FileUtil.readLines(getFollowFilePath());
            // When readLines gives null, the set holds just the defaults.
            if (lines != null) {
                for (String line : lines) {
                    // A non-numeric line makes Long.parseLong throw NumberFormatException, which
                    // leaves this method with only the ucids read so far in the set.
                    long ucid = Long.parseLong(line);
                    model.followUcids.add(ucid);
                }
            }
        }
        if (StatLogger.isEnabled()) {
            long cost = System.currentTimeMillis() - start;
            StatLogger.info("Finish reload cache follow list, count=%d, cost %d ms",
                    Integer.valueOf(model.followUcids.size()), Long.valueOf(cost));
        }
    }

    /**
     * 将关注列表写入文件，并记录同步时间
     */
    static void saveFollowListToFile(RelationshipModel model) {
        long start = StatLogger.isEnabled() ? System.currentTimeMillis() : 0L;
        StatLogger.info("Start persist follow list to file, count=%d", Integer.valueOf(model.followUcids.size()));
        synchronized (model.followLock) {
            // The text list is built under the lock so a concurrent add or remove cannot change
            // the set mid-iteration.
            List<String> lines = new ArrayList<>();
            for (Long ucid : model.followUcids) {
                lines.add(String.valueOf(ucid.longValue()));
            }
            // The append flag is false, so the file is rewritten to hold exactly the current set,
            // one decimal ucid per line.
            FileUtil.writeLines(getFollowFilePath(), lines, false);
        }
        model.lastSyncTime = System.currentTimeMillis();
        SharedPreferences preferences = ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
        // When getAccountPreferences returns null, only the in-memory sync time is updated.
        if (preferences != null) {
            preferences.edit().putLong("follow_list_lastSyncTime", model.lastSyncTime).commit();
        }
        if (StatLogger.isEnabled()) {
            StatLogger.info("Finish persist follow list to file, cost %d ms",
                    Long.valueOf(System.currentTimeMillis() - start));
        }
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the class lock,
     * stops two racing threads from each creating one.
     */
    public static RelationshipModel getInstance() {
        if (instance == null) {
            synchronized (RelationshipModel.class) {
                if (instance == null) {
                    instance = new RelationshipModel();
                }
            }
        }
        return instance;
    }

    private RelationshipModel() {

    }

    public void loadDefaultFollows() {
        // Resource ints are widened to long; because the target is a set, repeated calls add no
        // duplicates.
        int[] defaultFollowUcids = BrivoViaClientApplication.getInstance().getResources().getIntArray(R.array.default_follow_ucids);
        synchronized (followLock) {
            for (int i = 0; i < defaultFollowUcids.length; i++) {
                int ucid = defaultFollowUcids[i];
                followUcids.add((long) ucid);
            }
        }
    }

    public boolean isFollowing(final long ucid) {
        synchronized (followLock) {
            return followUcids.contains(ucid);
        }
    }

    /**
     * 和服务端同步关注的用户列表
     */
    public void syncFollowList() {
        // Defaults go in at once, so isFollowing reports them before any file or server result
        // arrives.
        loadDefaultFollows();

        boolean firstTime;
        // A missing follow file for the current account marks this as the first sync.
        if (!FileUtil.exists(getFollowFilePath())) {
            firstTime = true;
        } else {
            firstTime = false;
        }

        if (firstTime) {
            StatLogger.debug("First time to sync follow list, delay request by 5 seconds");
            // 首次同步时延时5000ms再请求
            TaskExecutor.postDelayed(5 * 1000, new ForceSyncTask(this, "RelationshipModel[forceSyncFollowList]", TaskPriority.DEFAULT));
        } else {
            forceSyncFollowList();
        }
    }

    void forceSyncFollowList() {
        ResultCallback callback = new FollowListSyncCallback(this);
        AccountInitTask.getInstance().getAccount();
        int accountId = AccountUtils.getUcid();
        // Requests page 1 with page size 3000 as a single call; the result reaches
        // FollowListSyncCallback.
        loadFollowList(accountId, 1, 3000, callback);
    }

    /**
     * 加载关注列表
     *
     * @param ucid     UC Id
     * @param pageNo   页码
     * @param pageSize 页大小
     * @param callback 回调，参考 {@link cn.brivovia.sns.base.loader.PageResult}
     */
    public void loadFollowList(final long ucid, final int pageNo, final int pageSize, final ResultCallback<PageResult<BaseUserInfo>> callback) {
        FollowListTask req = new FollowListTask(ucid, pageNo, pageSize);
        // LoadFollowListCallback turns the bundle into a PageResult before the given callback sees
        // it.
        req.requestWithBundleCallback(new LoadFollowListCallback(this, callback));
    }

    /**
     * 关注一个用户
     *
     * @param ucid UC id
     */
    public void addFollow(long ucid) {

        synchronized (followLock) {
            // A ucid already followed is logged and ignored, so no task is queued for a duplicate.
            if (followUcids.contains(ucid)) {
                StatLogger.warn("Duplicate add follow user (ucid=%d)!", ucid);
                return;
            }

            followUcids.add(ucid);
        }

        // Queued after the lock is released, only when the set actually gained the ucid.
        TaskExecutor.execute(new CacheRemoveTask(this, ucid));
    }

    /**
     * 取消关注一个用户
     *
     * @param ucid UC id
     */
    public void removeFollow(long ucid) {

        synchronized (followLock) {
            // Removing a ucid that is not followed is logged and ignored, so nothing is queued.
            if (!followUcids.contains(ucid)) {
                StatLogger.warn("Try to remove non-exist follow user (ucid=%d)!", ucid);
                return;
            }

            followUcids.remove(ucid);
        }

        TaskExecutor.execute(new PersistFollowListTask(this));
    }

    static String getFollowFilePath() {
        AccountInitTask.getInstance().getAccount();
        int accountId = AccountUtils.getUcid();
        // Per-account path, e.g. <filesDir>/follow_42.dat for ucid 42, so each account keeps its
        // own cache file.
        return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "follow_" + accountId + ".dat";
    }

    public void loadNewFans() {
        AccountInitTask.getInstance().getAccount();
        int nextVal = AccountUtils.getUcid();
        // Work runs only on an account change. For example, with cachedUcid 0 and ucid 42, both
        // fan collections are cleared and reloaded from new_fans_42.dat; a second call with 42
        // does nothing.
        if (nextVal != this.cachedUcid) {
            this.cachedUcid = nextVal;
            this.newFans.clear();
            this.cachedFans.clear();

            synchronized (newFansLock) {
                List<String> lines = FileUtil.readLines(getNewFansFilePath());
                if (null != lines) {
                    // Parsing stops at the first bad line; ucids read before it stay in newFans,
                    // and the error is logged rather than thrown.
                    try {
                        for (String line : lines) {
                            long ucid = Long.parseLong(line);
                            newFans.add(ucid);
                        }
                    } catch (Exception e) {
                        StatLogger.error(e);
                    }
                }
            }

        }
    }

    public void clearNewFans() {
        StatLogger.debug("clear all new fans");
        // The in-memory list is emptied and listeners notified immediately; only the file delete
        // is deferred.
        newFans.clear();
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_new_fans_count_changed"));
        String path = getNewFansFilePath();
        // 异步删除缓存文件
        TaskExecutor.execute(new DeleteCacheFileTask(this, path));
    }

    public void addFanToCache(long ucid) {
        StatLogger.debug("add ucid to cache fans list: %d", ucid);
        // cachedFans lives only in memory and is emptied when loadNewFans sees a different
        // account.
        cachedFans.add(ucid);
    }

    public void removeFanFromCache(long ucid) {
        StatLogger.debug("remove ucid in cache fans list: %d", ucid);
        cachedFans.remove(ucid);
    }

    public boolean isFanCached(long ucid) {
        return cachedFans.contains(ucid);
    }

    public void removeNewFan(long ucid) {
        // A ucid not in the list triggers no notification and no file write.
        if (newFans.contains(ucid)) {
            StatLogger.debug("remove new fans: %d", ucid);
            // Long.valueOf selects remove(Object), so the first matching value is removed rather
            // than an element at an index.
            newFans.remove(Long.valueOf(ucid));
            // Removing the last new fan goes through clearNewFans, which deletes the file instead
            // of writing an empty one.
            if (newFans.isEmpty()) {
                clearNewFans();
            } else {
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_relationship_new_fans_count_changed"));
                String path = getNewFansFilePath();
                // 仅当newFans发生变化时，新开一个异步任务处理；
                TaskExecutor.execute(new SaveNewFansTask(this, path));
            }
        }
    }

    public static String getNewFansFilePath() {
        AccountInitTask.getInstance().getAccount();
        int accountId = AccountUtils.getUcid();
        // Same per-account naming as the follow file, with the prefix new_fans_.
        return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "new_fans_" + accountId + ".dat";
    }
}
