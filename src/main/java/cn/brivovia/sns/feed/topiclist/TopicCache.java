/*
 * Reads and writes cached feed topics in the local database. Every key is passed together with the
 * current account's ucid as owner. Paged lookups build their key from a hash of the request URI
 * and feed type plus the page cursor flag. The per-feed helpers use a prefix built from
 * FeedCacheAdapter for a feed type, and deletion matches that prefix with LIKE. All working
 * methods are static and keep no state between calls.
 */
package cn.brivovia.sns.feed.topiclist;

import android.content.ContentValues;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.storage.db.DatabaseHelper;
import cn.brivovia.sns.base.storage.db.DatabaseManager;
import cn.brivovia.sns.base.storage.db.model.OwnerKey;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.base.link.Md5Utils;
import cn.brivovia.sns.feed.model.cache.FeedCacheAdapter;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicCache {
    private static TopicCache instance = null;
    private static final String TAG = TopicCache.class.getSimpleName();

    public static TopicCache getInstance() {
        if (instance == null) {
            synchronized (TopicCache.class) {
                if (instance == null) {
                    instance = new TopicCache();
                }
            }
        }
        return instance;
    }

    public static List<TopicInfo> findCacheData(TaskParams taskParams, Class clazz) {
        List list;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Only the feed list URI adds to the key; for any other URI nothing is appended before
            // the lookup. Example: type 2 with flag F gives md5("/api/feed.basic.getList:2") + ":"
            // + F.
            if (taskParams.uri.equals("/api/feed.basic.getList")) {
                stringBuilder.append(Md5Utils.md5("/api/feed.basic.getList:" + taskParams.params.optInt("type")));
                stringBuilder.append(":");
                stringBuilder.append(taskParams.pageCursor.flag);
            }
            // The account call's return value is discarded; the owner comes from getUcid alone.
            AccountInitTask.getInstance().getAccount();
            String owner = String.valueOf(AccountManager.getUcid());
            String key = stringBuilder.toString();
            OwnerKey cacheKey = new OwnerKey(key, owner);
            list = DatabaseManager.getHelper().query(cacheKey, clazz);
        }
        catch (Exception exception) {
            StatLogger.debug(TAG + " findCacheData error");
            list = null;
        }
        // Any exception during key building or the query, including one from a null taskParams,
        // becomes null. An empty result also becomes null, so callers only test for null.
        return list == null || list.size() <= 0 ? null : list;
    }

    /**
     * This writes before it reads: it sets pinned to true on the row with this id under the feed
     * type's prefix key, then reads that row back and returns it.
     */
    public static TopicInfo findPinnedTopic(String topicId, int feedType) {
        DatabaseHelper.ValuesBuilder valuesBuilder = new DatabaseHelper.ValuesBuilder();
        valuesBuilder.put("pinned", true);
        DatabaseHelper cacheDao = DatabaseManager.getHelper();
        ContentValues contentValues = valuesBuilder.contentValues;
        AccountInitTask.getInstance().getAccount();
        Class<TopicInfo> clazz = TopicInfo.class;
        String owner = String.valueOf(AccountManager.getUcid());
        String key = TopicCache.buildCacheKeyPrefix(feedType).toString();
        cacheDao.update(clazz, contentValues, new OwnerKey(key, owner), topicId);
        DatabaseHelper queryDao = DatabaseManager.getHelper();
        AccountInitTask.getInstance().getAccount();
        String queryOwner = String.valueOf(AccountManager.getUcid());
        String queryKey = TopicCache.buildCacheKeyPrefix(feedType).toString();
        return queryDao.queryById(new OwnerKey(queryKey, queryOwner), TopicInfo.class, topicId);
    }

    public static void insertCacheData(int feedType, List<TopicInfo> list, TopicInfo topicInfo, int position) {
        // The caller's list is changed in place. A position below zero or above the list's size
        // makes List.add throw before anything is saved.
        list.add(position, topicInfo);
        DatabaseHelper cacheDao = DatabaseManager.getHelper();
        AccountInitTask.getInstance().getAccount();
        String owner = String.valueOf(AccountManager.getUcid());
        String key = TopicCache.buildCacheKeyPrefix(feedType).toString();
        OwnerKey cacheKey = new OwnerKey(key, owner);
        try {
            // The whole list is written, not just the new topic. SQLite's INSERT OR REPLACE
            // replaces rows that clash on a unique key instead of failing.
            cacheDao.save(cacheKey, list, "INSERT OR REPLACE INTO ");
        }
        catch (Exception exception) {
            // failures to write the cache are ignored
        }
    }

    /**
     * Unlike findCacheData, this has no exception handling and passes an empty result through
     * unchanged.
     */
    public static List<TopicInfo> findCacheList(int feedType) {
        DatabaseHelper cacheDao = DatabaseManager.getHelper();
        AccountInitTask.getInstance().getAccount();
        String owner = String.valueOf(AccountManager.getUcid());
        String key = TopicCache.buildCacheKeyPrefix(feedType).toString();
        return cacheDao.query(new OwnerKey(key, owner), TopicInfo.class);
    }

    public static void deleteCacheData(int feedType, String topicId) {
        // The three placeholders bind, in order, the topic id, the key prefix followed by the %
        // wildcard, and the owner ucid.
        String string = String.format(" %s = ? and %s like ? and %s = ?", "id", "com_m_common_key", "com_m_common_owner");
        List<String> arrayList = new ArrayList<String>();
        arrayList.add(topicId);
        // With the trailing %, LIKE matches every key that starts with the feed type's prefix, so
        // the topic is deleted from each cached key under that prefix for this owner.
        arrayList.add(TopicCache.buildCacheKeyPrefix(feedType) + "%");
        AccountInitTask.getInstance().getAccount();
        arrayList.add(String.valueOf(AccountManager.getUcid()));
        String[] args = (String[])arrayList.toArray(new String[0]);
        DatabaseManager.getHelper().delete(TopicInfo.class, string, args);
    }

    private static StringBuilder buildCacheKeyPrefix(int n) {
        StringBuilder stringBuilder = new StringBuilder();
        // Callers use the builder's text either as an exact key or, in deleteCacheData, as a LIKE
        // prefix.
        stringBuilder.append(FeedCacheAdapter.buildKey("/api/feed.basic.getList", n)).append(":");
        return stringBuilder;
    }
}
