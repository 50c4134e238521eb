/*
 * Keeps per-item click counts in the app preferences, one JSON string per key, with keys built by
 * buildKey from a prefix and an optional key. execute points a CacheRequestListener back at this
 * object and sends its request. When the response arrives, onCacheUpdated merges the parsed counts
 * into the stored JSON, stamps the local time, recomputes the parent flag and fires the
 * DoneCallback. The static getters read the same stored JSON and return 0 when the key, the entry
 * or the JSON is absent or unreadable.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ClickCountCache implements CacheRequestListener.ResultListener {
    private BrivoViaClientApplication app;
    public DoneCallback callback;
    /**
     * The default constructor sets 300000 and the byte overload sets 10000.
     */
    public long cacheDuration;

    public interface DoneCallback {
        void onFinished();
    }

    public ClickCountCache() {
        cacheDuration = 300000;
        app = BrivoViaClientApplication.getInstance();
    }

    public static long getLastClickTime(String key, String subKey) {
        long optLong = 0;
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey))) {
            // Reads the entry stored under the bare key, since buildKey with a null second part
            // adds no suffix. A missing subKey object throws inside the try, which logs it and
            // leaves 0.
            String cached = PrefManager.getInstance().getPrefs().getString(buildKey(key, null), null);
            if (!TextUtils.isEmpty(cached)) {
                try {
                    JSONObject json = new JSONObject(cached);
                    optLong = json.optJSONObject(subKey).optLong("last_click_time");
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        }
        return optLong;
    }

    public static int getClickCount(String prefix, String key, String id) {
        int optInt = 0;
        // Only prefix and id are required. An empty key reads the bare-prefix entry instead of a
        // suffixed one.
        if (!(TextUtils.isEmpty(prefix) || TextUtils.isEmpty(id))) {
            String cached = PrefManager.getInstance().getPrefs().getString(buildKey(prefix, key), null);
            if (!TextUtils.isEmpty(cached)) {
                try {
                    JSONObject json = new JSONObject(cached);
                    optInt = json.optJSONObject(id).optInt("count");
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        }
        return optInt;
    }

    /**
     * Returns null for an empty prefix, which is why both getters check the prefix first. For
     * example, ("a","b") gives "a_b", while ("a","") and ("a",null) both give "a".
     */
    public static String buildKey(String prefix, String key) {
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        return prefix + (TextUtils.isEmpty(key) ? "" : "_" + key);
    }

    /**
     * Scans every top-level value. Plain values such as last_local_time and parent are skipped
     * because optJSONObject returns null for them, so only an item object with a count above 0
     * clears the flag. An empty object counts as all zero.
     */
    public static boolean isAllZero(JSONObject json) {
        boolean allZero = true;
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            JSONObject optJSONObject = json.optJSONObject(String.valueOf(keys.next()));
            if (optJSONObject != null && optJSONObject.optInt("count") > 0) {
                allZero = false;
                break;
            }
        }
        return allZero;
    }

    public final void execute(CacheRequestListener requestListener) {
        // Must be set before sending, or the response cannot reach onCacheUpdated.
        requestListener.listener = this;
        Request buildRequest = requestListener.buildRequest();
        NetworkDispatcher.getInstance().sendRequest(buildRequest, requestListener);
    }

    @Override
    public final void onCacheUpdated(String cacheKey, Map<String, Integer> specifies) {
        if (!TextUtils.isEmpty(cacheKey)) {
            String cached = PrefManager.getInstance().getPrefs().getString(cacheKey, null);
            // Starts from the stored JSON, so items missing from this response keep their old
            // count and fields.
            JSONObject json = TextUtils.isEmpty(cached) ? new JSONObject() : ToastUtil.parseJsonObject(cached);
            ToastUtil.putJson(json, "last_local_time", Long.valueOf(System.currentTimeMillis()));
            boolean hasCount = false;
            if (specifies != null) {
                for (String key : specifies.keySet()) {
                    int intValue = specifies.get(key).intValue();
                    // Reuses an existing item object, so fields other than count, such as
                    // last_click_time, survive the update.
                    JSONObject item = json.optJSONObject(key);
                    if (item == null) {
                        item = new JSONObject();
                    }
                    ToastUtil.putJsonInt(item, "count", intValue);
                    ToastUtil.putJson(json, key, (Object) item);
                    if (!(hasCount || intValue <= 0)) {
                        hasCount = true;
                    }
                }
            }
            // "parent" is 1 when any entry has a positive count
            hasCount = !isAllZero(json);
            // For example, counts {x:0, y:3} store x.count 0 and y.count 3. y makes isAllZero
            // false, so parent is stored as 1.
            ToastUtil.putJson(json, "parent", Integer.valueOf(hasCount ? 1 : 0));
            PrefManager.getInstance().getPrefs().putString(cacheKey, json.toString());
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * The byte argument only selects this overload; its value is never read.
     */
    public ClickCountCache(byte shortDuration) {
        this();
        cacheDuration = 10000;
    }
}
