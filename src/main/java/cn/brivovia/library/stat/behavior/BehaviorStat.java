/*
 * Collects behavior events as backtick-joined key=value strings, stores them encrypted in
 * BehaviorStatStore and uploads them. The add and record methods post tasks to one low-priority
 * HandlerThread while groupId is set, and those tasks end in BehaviorStatTask appending to
 * pendingStats. flush moves pendingStats into one encrypted record. sendPendingStats purges old
 * records, merges the rest into one JSONArray and uploads it, leaving deletion to
 * BehaviorUploadCallback. An upload filter from dynamic config, reloaded on flex-parameter
 * notifications, limits which clients upload.
 */
package cn.brivovia.library.stat.behavior;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.brivovia.framework.adapter.FragmentNameProvider;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.store.BehaviorStatStore;
import cn.brivovia.library.stat.store.BehaviorUploadRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.AesCrypto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为统计
 *
 */
public final class BehaviorStat implements NotificationListener, StatFlusher {

    private static BehaviorStat instance;

    /**
     * Events are dropped while groupId is null or empty, because each add and record method checks
     * it before posting.
     */
    public String groupId = null;
    /**
     * Incremented by each BehaviorStatTask, so events carry a running order number.
     */
    public int orderId = 0;

    /**
     * 待保存的行为统计
     */
    ArrayList<String> pendingStats = new ArrayList<String>();

    /**
     * 行为统计上传过滤配置
     */
    private String behaviorFilter;

    /**
     * 行为统计的工作线程
     */
    HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName(), Thread.MIN_PRIORITY);

    /**
     * 用于 HandlerThread
     */
    Handler handler;

    private BehaviorStat() {
        // The thread is started first because getLooper returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        loadBehaviorFilter();

        // Registers for flex-parameter changes so onNotify can reload the filter.
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
    }

    public static BehaviorStat getInstance() {
        if (instance == null) {
            instance = new BehaviorStat();
        }
        return instance;
    }

    /**
     * 添加 be_xxx 行为统计字段
     */
    public final void addBehaviorStat(String where, String dowhat, String... paramPairs) {
        if (!TextUtils.isEmpty(groupId)) {
            // paramPairs are key, value pairs that BehaviorStatTask reads two at a time on the
            // handler thread.
            handler.post(new BehaviorStatTask(this, where, dowhat, paramPairs));
        }
    }

    /**
     * 添加 dowhat 行为统计
     */
    public final void addDoWhatStat(String dowhat, String... paramPairs) {
        if (!TextUtils.isEmpty(groupId)) {
            handler.post(new BehaviorDoWhatTask(this, dowhat, paramPairs));
        }
    }

    /**
     * 记录一次 Fragment 展示
     */
    public final void recordFragmentDisplay(FragmentNameProvider fragment) {
        if (!TextUtils.isEmpty(groupId)) {
            handler.post(new FragmentDisplayTask(this, fragment));
        }
    }

    /**
     * 自动记录一次 Fragment 展示统计, 注解为 disable_autodisplay 时跳过.
     */
    public final void recordFragmentAutoDisplay(FragmentNameProvider fragment) {
        if (!TextUtils.isEmpty(groupId)) {
            handler.post(new FragmentAutoDisplayTask(this, fragment));
        }
    }

    /**
     * 获取统计 where 参数。
     */
    public static String getFragmentStatName(FragmentNameProvider fragment) {
        // A non-empty getFragmentName wins. Otherwise the StatTag value is used unless it is
        // disable_autodisplay. A null fragment or no usable name gives null.
        String where = null;
        if (fragment != null) {
            String name = fragment.getFragmentName();
            if (!TextUtils.isEmpty(name)) {
                where = name;
            } else {
                // 查询注解
                StatTag annotation = fragment.getClass().getAnnotation(StatTag.class);
                name = (annotation != null ? annotation.value() : null);
                if (!TextUtils.isEmpty(name) && !"disable_autodisplay".equals(name)) {
                    where = name;
                }
            }
        }
        return where;
    }

    /**
     * 实现 StatFlusher
     */
    @Override
    public final void flush() {
        try {
            // copy pending stats, and clear it.
            JSONArray dataArray;
            // Copy and clear happen under the same lock BehaviorStatTask uses to add, so an event
            // added meanwhile lands in either this batch or the next.
            synchronized (pendingStats) {
                if (pendingStats.size() == 0) {
                    return;
                }
                dataArray = new JSONArray(pendingStats);
                pendingStats.clear();
            }
            // save
            byte[] bytes = dataArray.toString().getBytes();
            // The whole batch is stored as one record holding the AES-encrypted JSON text of the
            // pending strings.
            bytes = AesCrypto.encrypt(bytes, AesCrypto.defaultKey);
            BehaviorStatStore statStore = InstanceCache.getOrCreate(BehaviorStatStore.class);
            statStore.insert(new StatRecord(0, bytes, 1, System.currentTimeMillis()));
        } catch (OutOfMemoryError ignore) {
            // pendingStats is cleared again, so events added since the copy are dropped as well.
            synchronized (pendingStats) {
                pendingStats.clear();
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    /**
     * 实现 StatFlusher
     */
    @Override
    public final void sendPendingStats(int priority) {
        // 只处理优先级 1
        if (priority != 1) {
            return;
        }

        try {
            // Seven days back from now, 7 × 24 × 3600 × 1000 = 604,800,000 ms. Older records are
            // purged even when upload is disabled.
            long deadline = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;

            BehaviorStatStore statStore = InstanceCache.getOrCreate(BehaviorStatStore.class);
            // 删除超过7天的行为统计数据
            statStore.deleteBefore(deadline);

            // An empty filter lets every client upload. Otherwise only clients whose id ends with
            // the lowercased filter upload; filter "7" matches an id ending in 7.
            boolean enableUpload = TextUtils.isEmpty(behaviorFilter)
                    || ToastUtil.getClientId().endsWith(behaviorFilter);
            if (enableUpload) {
                List<StatRecord> allRecords;
                if (priority == 1) {
                    allRecords = statStore.query(null, null);
                } else {
                    allRecords = statStore.query("priority=?", new String[]{String.valueOf(priority)});
                }
                if (allRecords.size() > 0) {
                    JSONArray sendData = null;
                    int dataCount = 0;
                    if (allRecords.size() == 0) {
                        sendData = null;
                    } else {
                        // Each record decrypts to a JSON array of event strings. A record whose
                        // array is null or empty is skipped, and the rest are appended to the
                        // first non-empty array.
                        for (StatRecord record : allRecords) {
                            byte[] bytes = AesCrypto.decrypt(record.data, AesCrypto.defaultKey);
                            JSONArray jsonArray = ToastUtil.parseJsonArray(new String(bytes));
                            dataCount = jsonArray != null ? jsonArray.length() : 0;
                            if (dataCount == 0) {
                                continue;
                            }
                            StatLogger.debug("%s send data: %s", "BehaviorStat#", sendData);
                            if (sendData == null) {
                                sendData = jsonArray;
                            } else {
                                for (int i = 0; i < dataCount; i++) {
                                    sendData.put(jsonArray.getString(i));
                                }
                            }
                        }
                    }
                    // get id string
                    String strIds = joinStatIds(allRecords);
                    // send request.
                    if (sendData == null || sendData.length() == 0) {
                        // If every record was empty no request is sent, and those records stay
                        // until a later upload or the seven-day purge.
                        return;
                    }
                    BehaviorUploadRequest request = new BehaviorUploadRequest(sendData);
                    // The ids of every queried record, skipped ones included, go to the callback.
                    // For ids 4 and 9 this is "(4,9)", and deletion happens only in onSuccess.
                    request.requestWithBundleCallback(new BehaviorUploadCallback(this, strIds));
                }
            }
        } catch (OutOfMemoryError oom) {
            StatLogger.error(oom);
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    /**
     * Called only with a non-empty list, so deleteCharAt removes the trailing comma rather than
     * the opening parenthesis.
     */
    private static String joinStatIds(List<StatRecord> allRecords) {
        StringBuilder builder = new StringBuilder();
        builder.append('(');
        for (StatRecord record : allRecords) {
            builder.append(record.id);
            builder.append(',');
        }
        builder.deleteCharAt(builder.length() - 1).append(')');
        return builder.toString();
    }

    /**
     * 远程 Flex 参数更新.
     */
    @Override
    public final void onNotify(Notification2 notification) {
        // Malformed notification JSON is ignored and the current filter is kept.
        if ("base_biz_flex_param_changes".equals(notification.id)) {
            String flexStr = notification.bundle.getString("jsonObject");
            try {
                JSONObject object = new JSONObject(flexStr);
                if (object.has("flex_key_behavior_filter")) {
                    loadBehaviorFilter();
                }
            } catch (JSONException ignore) {
            }
        }
    }

    private void loadBehaviorFilter() {
        String behaviorFilter = DynamicConfigCenter.getInstance().getString("flex_key_behavior_filter");
        // Stored lowercased, and as an empty string when the config value is missing.
        this.behaviorFilter = TextUtils.isEmpty(behaviorFilter) ? "" : behaviorFilter.toLowerCase();
    }


}
