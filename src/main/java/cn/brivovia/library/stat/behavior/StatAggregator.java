/*
 * Counts stat events in memory, keyed by the event name and up to three extras joined with
 * backticks, and moves the counts through the database to the server. flush, called periodically
 * by StatSendThread, drains the counters into encrypted database rows split into high and low
 * priority. sendPendingStats, run from FlushTask, reads those rows back, sums the counts per key
 * and posts them in one request together with the row ids. Rows are deleted only after
 * onRequestFinished queues a DeleteStatTask; otherwise they stay until the seven-day cleanup in
 * sendPendingStats drops them.
 */
package cn.brivovia.library.stat.behavior;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.store.StatStore;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.NgdidProvider;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.AesCrypto;
import cn.brivovia.library.util.crypto.MessageCodec;
import cn.brivovia.library.util.crypto.PayloadCodec;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatAggregator implements RequestManager.RequestFinishListener, StatFlusher {
    private static StatAggregator instance;
    /**
     * Maps each full stat key to the number of times it was added since the last flush; flush
     * empties it, and an OutOfMemoryError clears it outright.
     */
    private final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap(16, 0.9f, 1);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Held both by the get-then-put in incrementCount and by the drain in flush, so an increment
     * cannot slip in between reading a count and removing it.
     */
    private final Object lock = new Object();

    /**
     * Lazily creates the single instance; the synchronized method and the inner block use the same
     * class monitor.
     */
    public static synchronized StatAggregator getInstance() {
        StatAggregator statAggregator;
        synchronized (StatAggregator.class) {
            if (instance == null) {
                instance = new StatAggregator();
            }
            statAggregator = instance;
        }
        return statAggregator;
    }

    private StatAggregator() {
    }

    /** 一个参数时为完整的统计键（含反引号），否则作为事件名 */
    public final void addStat(String str) {
        // A key that already contains a backtick is counted as given. Anything else is treated as
        // an event name and padded, so "startup" becomes "startup```".
        if (str != null && str.indexOf('`') >= 0) {
            incrementCount(str);
        } else {
            addStatWithExtras(str, null, null, null);
        }
    }

    public final void addStat(String str, String str2) {
        addStatWithExtras(str, str2, null, null);
    }

    public final void addStat(String str, String str2, String str3) {
        addStatWithExtras(str, str2, str3, null);
    }

    public final void addStat(String str, String str2, String str3, String str4) {
        addStatWithExtras(str, str2, str3, str4);
    }

    public final void addStatWithExtra(String str, String str2, String str3) {
        addStatWithExtras(str, str2, str3, null);
    }

    /**
     * Null extras become empty strings, so ("btn_play", "12", null, null) gives "btn_play`12``".
     * flush later looks up the part before the first backtick in StatPriorityTable.
     */
    public final void addStatWithExtras(String str, String str2, String str3, String str4) {
        StringBuilder stringBuilder = new StringBuilder();
        String str5 = str2 == null ? "" : str2;
        String str6 = str3 == null ? "" : str3;
        String str7 = str4 == null ? "" : str4;
        stringBuilder.append(str).append('`').append(str5).append('`').append(str6).append('`').append(str7);
        incrementCount(stringBuilder.toString());
    }

    /**
     * Null keys are ignored. If an OutOfMemoryError occurs, all pending counts are discarded.
     */
    public final void incrementCount(String key) {
        if (key != null) {
            synchronized (this.lock) {
                Integer num = this.counts.get(key);
                try {
                    if (num == null) {
                        this.counts.put(key, Integer.valueOf(1));
                        StatLogger.info("%s key: %s count: 1", "Stat#", key);
                    } else {
                        this.counts.put(key, Integer.valueOf(num.intValue() + 1));
                        StatLogger.info("%s key: %s count: %d", "Stat#", key, Integer.valueOf(num.intValue() + 1));
                    }
                } catch (OutOfMemoryError e) {
                    this.counts.clear();
                }
            }
        }
    }

    // Moves the counters into the database, split by event priority.
    @Override
    public final void flush() {
        // Nothing is written when no counters are pending, so idle cycles add no rows.
        if (this.counts.size() != 0) {
            try {
                JSONObject highPriorityCounts = new JSONObject();
                JSONObject lowPriorityCounts = new JSONObject();
                synchronized (this.lock) {
                    // Each key is removed as it is read, under lock, so an increment that arrives
                    // during the drain waits and then starts a fresh count for the next flush.
                    for (String key : ((AbstractMap<String, Integer>) this.counts).keySet()) {
                        int count = this.counts.remove(key).intValue();
                        // The text before the first backtick is the event name, for example
                        // "startup" from "startup```".
                        String event = key.substring(0, key.indexOf('`'));
                        boolean isHighPriority = StatPriorityTable.isHighPriority(event);
                        if (isHighPriority) {
                            highPriorityCounts.put(key, count);
                        } else {
                            lowPriorityCounts.put(key, count);
                        }
                    }
                }
                if (highPriorityCounts.length() > 0) {
                    StatLogger.info("%s flush hightPriorityData: %s", "Stat#", highPriorityCounts.toString());
                    // Priority 2 marks high rows and 3 marks low rows; sendPendingStats filters on
                    // this value. The JSON text is AES-encrypted with the default key before it is
                    // stored.
                    saveToDb(2, AesCrypto.encrypt(highPriorityCounts.toString().getBytes(), AesCrypto.defaultKey));
                }
                if (lowPriorityCounts.length() > 0) {
                    StatLogger.info("%s flush lowPriorityData: %s", "Stat#", lowPriorityCounts.toString());
                    saveToDb(3, AesCrypto.encrypt(lowPriorityCounts.toString().getBytes(), AesCrypto.defaultKey));
                }
            } catch (OutOfMemoryError e) {
                this.counts.clear();
            } catch (Exception e2) {
                StatLogger.info(e2);
            }
        }
    }

    // Drops records older than a week, then merges and sends the stored counters.
    @Override
    public final void sendPendingStats(int priority) {
        try {
            InstanceCache.getOrCreate(StatStore.class).deleteBefore(System.currentTimeMillis() - 604800000L);
            StatStore statStore = InstanceCache.getOrCreate(StatStore.class);
            // Priority 1 selects every stored row; 2 or 3 selects only rows of that priority.
            // StatSendThread passes 1 on every longIntervalCycles-th send and 2 otherwise, so
            // low-priority rows go out only with those full sends.
            List<StatRecord> records = priority == 1 ? statStore.query(null, null) : statStore.query("priority=?", new String[]{String.valueOf(priority)});
            if (records.size() > 0) {
                HashMap hashMap = new HashMap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    byte[] decode;
                    StatRecord statRecord = (StatRecord) it.next();
                    // Rows for which PayloadCodec.hasMagicM9 is true are decoded with
                    // MessageCodec; the rest are decrypted with the same default AES key that
                    // flush used.
                    if (PayloadCodec.hasMagicM9(statRecord.data)) {
                        decode = MessageCodec.decode(statRecord.data);
                    } else {
                        decode = AesCrypto.decrypt(statRecord.data, AesCrypto.defaultKey);
                    }
                    // The stream only turns the bytes into a string. It is reset after each row so
                    // that rows are not concatenated.
                    byteArrayOutputStream.write(decode, 0, decode.length);
                    String recordJson = byteArrayOutputStream.toString();
                    byteArrayOutputStream.reset();
                    JSONObject jSONObject = new JSONObject(recordJson);
                    StatLogger.info("%s send data: %s", "Stat#", jSONObject);
                    Iterator keys = jSONObject.keys();
                    // Counts for the same key from different rows are summed: "startup```" stored
                    // as 2 in one row and as 3 in another is sent as 5.
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        int count = jSONObject.getInt(key);
                        Integer num = (Integer) hashMap.get(key);
                        if (num == null) {
                            hashMap.put(key, Integer.valueOf(count));
                        } else {
                            hashMap.put(key, Integer.valueOf(num.intValue() + count));
                        }
                    }
                }
                if (hashMap.size() > 0) {
                    // Every queried row id is sent, including ids of rows whose JSON held no keys,
                    // so one successful request removes them all.
                    sendStatsRequest(buildStatsJson(hashMap), buildIdList(records));
                }
            }
        } catch (OutOfMemoryError e) {
            StatLogger.info(e);
        } catch (Exception e2) {
            StatLogger.info(e2);
        }
    }

    /**
     * Turns the summed map into a JSON array of "key=count" strings, such as ["startup```=5"]. The
     * builder is cleared after each entry so the strings do not run together.
     */
    private static String buildStatsJson(HashMap<String, Integer> hashMap) {
        JSONArray jSONArray = new JSONArray();
        StringBuilder obtainBuilder = ToastUtil.obtainBuilder();
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            obtainBuilder.append(entry.getKey()).append('=').append(entry.getValue());
            jSONArray.put(obtainBuilder.toString());
            obtainBuilder.delete(0, obtainBuilder.length());
        }
        String statsJson = jSONArray.toString();
        StatLogger.info("%s tempMap: %s", "Stat#", statsJson);
        return statsJson;
    }

    /**
     * Request type 5401 is the one onRequestFinished reacts to. The ids travel inside the request
     * itself, so the callback can read them back without any other state.
     */
    public final void sendStatsRequest(String statsJson, String ids) {
        if (TextUtils.isEmpty(statsJson)) {
            StatLogger.debug("%s send no data", "Stat#");
            return;
        }
        NetworkDispatcher instance = NetworkDispatcher.getInstance();
        Request request = new Request(5401);
        request.setRequestPath("/api/client.log.stat");
        request.put("business_stat_data", statsJson);
        request.put("business_stat_ids", ids);
        request.put("systemVersion", "3");
        request.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        request.put("did", NgdidProvider.getNgdid());
        instance.dispatch(request, this);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 5401:
                String ids = request.getString("business_stat_ids");
                if (!TextUtils.isEmpty(ids)) {
                    // Deletion is queued as a DeleteStatTask on the executor instead of touching
                    // the database inside the callback.
                    TaskExecutor.execute(new DeleteStatTask(this, TaskPriority.STAT, TaskPriorityLevel.HIGHER, ids));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int statusCode, int errorType, String message) {
        // Errors are only logged. The rows stay in the database and are picked up again by the
        // next send, until the seven-day cleanup removes them.
        StatLogger.warn("%s onRequestError statusCode: %d errorType: %d", "Stat#", Integer.valueOf(statusCode), Integer.valueOf(errorType));
    }

    private static void saveToDb(int priority, byte[] data) {
        // Id 0 is passed for the new row; sendPendingStats uses the ids that query returns, not
        // this value.
        InstanceCache.getOrCreate(StatStore.class).insert(new StatRecord(0, data, priority, System.currentTimeMillis()));
    }

    // Builds "(id1,id2,...)" from the record ids.
    private static String buildIdList(List<StatRecord> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('(');
        for (StatRecord statRecord : list) {
            stringBuilder.append(statRecord.id);
            stringBuilder.append(',');
        }
        // Drops the trailing comma, so ids 3, 4 and 7 give "(3,4,7)". The only caller passes a
        // non-empty list.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1).append(')');
        return stringBuilder.toString();
    }

    /**
     * Formats epoch milliseconds as local yyyyMMddHHmmss text and returns an empty string if
     * formatting throws. dateFormat is recreated when it is null.
     */
    public final String formatTime(long j) {
        String str = "";
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        try {
            return this.dateFormat.format(new Date(j));
        } catch (Exception e) {
            StatLogger.info(e);
            return str;
        }
    }
}
