package cn.brivovia.sns.feed.topiclist;

import android.content.ContentValues;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.cache.db.CacheDao;
import cn.brivovia.sns.base.cache.db.CacheDaoFactory;
import cn.brivovia.sns.base.cache.db.key.CacheKey;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.base.link.Md5Utils;
import cn.brivovia.sns.feed.model.cache.FeedCacheAdapter;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for topic rows in the cache database. Every key is scoped to the current
 * account's ucid.
 */
public class TopicCache {
    private static TopicCache instance = null;
    private static final String TAG = TopicCache.class.getSimpleName();

    /**
     * Created lazily on first use.
     */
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

    /**
     * Only the feed list API gets a key of the form md5(uri:type):pageCursor. Any failure, or an
     * empty or missing result, gives null instead of an empty list.
     */
    public static List<TopicInfo> findCacheData(TaskParams taskParams, Class clazz) {
        List list;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (taskParams.uri.equals("/api/feed.basic.getList")) {
                stringBuilder.append(Md5Utils.md5("/api/feed.basic.getList:" + taskParams.params.optInt("type")));
                stringBuilder.append(":");
                stringBuilder.append(taskParams.pageCursor.current);
            }
            AccountInitTask.getInstance().getAccount();
            String owner = String.valueOf(AccountManager.getUcid());
            String key = stringBuilder.toString();
            CacheKey cacheKey = new CacheKey(owner, key);
            list = CacheDaoFactory.getDao().query(cacheKey, clazz);
        }
        catch (Exception exception) {
            StatLogger.debug(TAG + " findCacheData error");
            list = null;
        }
        return list == null || list.size() <= 0 ? null : list;
    }

    /**
     * Sets the cached row for topicId to pinned, then reads it back. The call changes data; it
     * does not only look it up.
     */
    public static TopicInfo findPinnedTopic(String topicId, int feedType) {
        CacheDao.ValuesBuilder valuesBuilder = new CacheDao.ValuesBuilder();
        valuesBuilder.put("pinned", true);
        CacheDao cacheDao = CacheDaoFactory.getDao();
        ContentValues contentValues = valuesBuilder.values;
        AccountInitTask.getInstance().getAccount();
        Class<TopicInfo> clazz = TopicInfo.class;
        String owner = String.valueOf(AccountManager.getUcid());
        String key = TopicCache.buildCacheKeyPrefix(feedType).toString();
        cacheDao.update(clazz, contentValues, new CacheKey(owner, key), topicId);
        CacheDao queryDao = CacheDaoFactory.getDao();
        AccountInitTask.getInstance().getAccount();
        String queryOwner = String.valueOf(AccountManager.getUcid());
        String queryKey = TopicCache.buildCacheKeyPrefix(feedType).toString();
        return queryDao.queryById(new CacheKey(queryOwner, queryKey), TopicInfo.class, topicId);
    }

    public static void insertCacheData(int feedType, List<TopicInfo> list, TopicInfo topicInfo, int position) {
        // Changes the caller's list in place. position must be between 0 and size, or this throws
        // before anything is saved.
        list.add(position, topicInfo);
        CacheDao cacheDao = CacheDaoFactory.getDao();
        AccountInitTask.getInstance().getAccount();
        String owner = String.valueOf(AccountManager.getUcid());
        String key = TopicCache.buildCacheKeyPrefix(feedType).toString();
        CacheKey cacheKey = new CacheKey(owner, key);
        try {
            // Saves the whole list for the feed type, replacing rows that are already there.
            cacheDao.save(cacheKey, list, "INSERT OR REPLACE INTO ");
        }
        catch (Exception exception) {
            // failures to write the cache are ignored
        }
    }

    public static List<TopicInfo> findCacheList(int feedType) {
        CacheDao cacheDao = CacheDaoFactory.getDao();
        AccountInitTask.getInstance().getAccount();
        String owner = String.valueOf(AccountManager.getUcid());
        String key = TopicCache.buildCacheKeyPrefix(feedType).toString();
        return cacheDao.query(new CacheKey(owner, key), TopicInfo.class);
    }

    public static void deleteCacheData(int feedType, String topicId) {
        // LIKE on the key prefix removes the topic from every cached page of this feed type for
        // the current account.
        String string = String.format(" %s = ? and %s like ? and %s = ?", "id", "com_m_common_key", "com_m_common_owner");
        List<String> arrayList = new ArrayList<String>();
        arrayList.add(topicId);
        arrayList.add(TopicCache.buildCacheKeyPrefix(feedType) + "%");
        AccountInitTask.getInstance().getAccount();
        arrayList.add(String.valueOf(AccountManager.getUcid()));
        String[] args = (String[])arrayList.toArray(new String[0]);
        CacheDaoFactory.getDao().delete(TopicInfo.class, string, args);
    }

    private static StringBuilder buildCacheKeyPrefix(int n) {
        StringBuilder stringBuilder = new StringBuilder();
        // The trailing ":" is part of the prefix. Full keys also carry a page cursor after it.
        stringBuilder.append(FeedCacheAdapter.buildKey("/api/feed.basic.getList", n)).append(":");
        return stringBuilder;
    }
}
