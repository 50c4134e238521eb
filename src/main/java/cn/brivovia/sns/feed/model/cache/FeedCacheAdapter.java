/*
 * Implements the Cache interface over a database helper, storing list results under an OwnerKey
 * made of a hashed request key and the current account's ucid. get and put both derive that key
 * through buildCacheEntry, so for the feed list URI an entry is scoped by the "type" parameter and
 * the page cursor flag. evict deletes by key prefix instead, so the pages of every cursor for one
 * type and account go together. Exceptions in get and evict are logged and turned into a null
 * result or a no-op.
 */
package cn.brivovia.sns.feed.model.cache;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.link.Md5Utils;
import cn.brivovia.sns.base.loader.Cache;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.base.storage.db.DatabaseHelper;
import cn.brivovia.sns.base.storage.db.DatabaseManager;
import cn.brivovia.sns.base.storage.db.model.OwnerKey;

import java.util.ArrayList;
import java.util.List;

public class FeedCacheAdapter implements Cache {
    private final static String TAG = FeedCacheAdapter.class.getSimpleName();

    /**
     * Only "/api/feed.basic.getList" gets a key of the form md5("uri:type") + ":" + cursor flag,
     * so type 3 with flag F gives md5("/api/feed.basic.getList:3") + ":F". Any other URI leaves
     * the key string empty, so all such requests share one key per owner. The owner is the string
     * form of the current ucid.
     */
    private static OwnerKey buildCacheEntry(TaskParams task) {
        StringBuilder key = new StringBuilder();
        if (task.uri.equals("/api/feed.basic.getList")) {
            key.append(buildKey("/api/feed.basic.getList", task.params.optInt("type")));
            key.append(":");
            key.append(task.pageCursor.flag);
        }
        AccountInitTask.getInstance().getAccount();
        String ownerId = String.valueOf(AccountUtils.getUcid());
        return new OwnerKey(key.toString(), ownerId);
    }

    /**
     * The same URI and type always hash to the same value, which evict relies on to match the
     * prefix that buildCacheEntry wrote.
     */
    public static String buildKey(String uri, int type) {
        String key = uri + ":" + type;
        return Md5Utils.md5(key);
    }

    @Override
    public final <T> CacheEntry<T> get(TaskParams uri, Class clazz) {
        try {
            OwnerKey cacheEntry = buildCacheEntry(uri);
            List list = DatabaseManager.getHelper().query(cacheEntry, clazz);
            // An empty query result counts as a miss and returns null, the same as a thrown
            // exception.
            if (list.size() > 0) {
                return new CacheEntry<T>((T) list);
            }
        } catch (Exception e) {
            StatLogger.error(TAG + " findCacheData error");
        }
        return null;
    }

    @Override
    public final void put(TaskParams uri, Object data) {
        List list;
        OwnerKey cacheEntry;
        DatabaseHelper store;
        try {
            // Only List values are stored; any other data is skipped without logging.
            if (!(data instanceof List)) {
                return;
            }
            list = (List) data;
            cacheEntry = buildCacheEntry(uri);
            store = DatabaseManager.getHelper();
        } catch (Exception e) {
            StatLogger.error(TAG + " addCacheData error");
            return;
        }
        try {
            // With SQLite's INSERT OR IGNORE, rows that clash on a unique constraint keep their
            // stored values and are not overwritten.
            store.insert(cacheEntry, list, "INSERT OR IGNORE INTO ");
        } catch (Exception e) {
            // insert failures are ignored
        }
    }

    @Override
    public final void evict(TaskParams task) {
        if (task != null) {
            try {
                // Matches rows whose key starts with the hashed "uri:type" prefix (the "%"
                // wildcard is appended below) and whose owner is the current account, so every
                // cursor page cached for that type is removed.
                String sql = String.format(" %s like ? and %s = ?", "com_m_common_key", "com_m_common_owner");
                List<String> args = new ArrayList<String>();
                args.add(FeedCacheAdapter.buildKey(task.uri, task.params.optInt("type")) + "%");
                AccountInitTask.getInstance().getAccount();
                args.add(String.valueOf(AccountUtils.getUcid()));
                String[] arrArgs = args.toArray(new String[]{});
                StatLogger.log("devuser remove cache:" + sql, new Object[0]);
                // Rows are deleted from the table mapped to task.resultClass.
                DatabaseManager.getHelper().delete(task.resultClass, sql, arrArgs);
            } catch (Exception e) {
                StatLogger.error(TAG + " removeCache error");
            }
        }
    }
}
