/*
 * Base for models that load values by string key through three layers: a 64-entry LRU memory
 * cache, then the loader's local source on a background task, then the loader's network fetch.
 * Callers asking for a key that is already in flight are queued in pendingCallbacks and answered
 * together by invokeCallbacks. LoadModelTask, CacheNotifyTask and FetchResultCallback carry
 * control from loadModelInfo through loadLocal and fetch back into handleFetchResult. A separate
 * catalog-keyed receiver map is notified through a posted ListenerNotifyTask.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.support.v4.util.LruCache;

import cn.brivovia.genericframework.basic.IResultListener;
import android.util.Log;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre> 包含缓存策略、网络下载处理
 * 1 获取优先获取内存缓存数据 memoryCache
 * 2 检测callbacks是否有其相关的任务在进行，如有，则等待
 * 3 在线程池中进行数据获取，先获取本地缓存，再获取远程网络数据，并更新缓存
 * 4 如 forceFetch ，则必然再次从网络获取数据
 * 5 不论数据在线程池或者网络中获取完成，都调用观察者模式回调 onDataLoaded 或 onDataUpdated
 * 6 从网络获取数据，如果获取完毕，而且数据有变动更新，则更新内存缓存，同时调用观察者模式回调
 *
 * [注意] addCallback 无论何时，都会被加入 callbacks 的缓冲中！
 * </pre>
 * @param <T>
 */
public abstract class AbsCacheModel<T> {

    protected AbsCacheModel() {
    }

    /**
     * The byte argument is ignored; this constructor behaves like the no-argument one.
     */
    protected AbsCacheModel(byte unused) {
        this();
    }

    /**
     * 获取logcat输出的tag
     *
     * @return
     */
    protected String getTag() {
        return "AbsCacheModel";
    }

    /**
     * Set during field initialisation, before a subclass constructor body runs. An override of
     * getTag that reads subclass fields would see their default values here.
     */
    protected final String logTag = getTag();

    /**
     * 是否显示调试信息
     */
    protected final boolean debugEnabled = StatLogger.isDebugEnabled();

    /**
     * 获取到的数据临时保存到这里
     */
    protected final LruCache<String, T> memoryCache = new LruCache<String, T>(64);

    /**
     * 等待任务完成后回调的相关信息
     * key:word, value:callbackList
     */
    protected final ConcurrentHashMap<String, List<DataListener<T>>> pendingCallbacks = new ConcurrentHashMap<String, List<DataListener<T>>>();

    /**
     * A subclass supplies one loader per request. getKey names the cache slot, shouldSkip rejects
     * the request up front, loadLocal returns the local value or null, and fetch reports the
     * network value through a LoadCallback.
     */
    abstract static class ModelLoader<T> {
        abstract String getKey();

        abstract boolean shouldSkip();

        abstract T loadLocal();

        /**
         * 暴露获取网络数据的接口
         *
         * @param forceFetch 是否强制刷新最终的结果数据
         */
        abstract void fetch(boolean forceFetch, LoadCallback<T> callback);

        /**
         * Receives the fetched value. As a message listener it takes the value from the answer
         * bundle (under "result", "base_info", "groupInfo" or "key_bundle_result") and calls
         * onRemoteResultSuccess, or onRemoteResultFail when there is none.
         */
        abstract static class LoadCallback<T> extends IResultListener {
            /**
             * Checked in this order, and the first non-null value wins. For example, a bundle
             * holding both "base_info" and "groupInfo" yields the "base_info" value.
             */
            private static final String[] RESULT_KEYS = {"result", "base_info", "groupInfo", "key_bundle_result"};

            final LoadCallback<T> delegate;

            /** The value of the last answer. */
            protected Object result;

            LoadCallback() {
                this(null);
            }

            /**
             * With a delegate, the base onResult(T) forwards every value to it; without one, the
             * value is dropped unless a subclass overrides onResult(T).
             */
            LoadCallback(LoadCallback<T> delegate) {
                this.delegate = delegate;
            }

            /** Hands the value on; a callback made with a delegate passes it there. */
            public void onResult(T value) {
                if (delegate != null) {
                    delegate.onResult(value);
                }
            }

            /**
             * A failed load always reports null, whatever value was passed.
             */
            public final void onDone(T value, boolean success) {
                onResult(success ? value : null);
            }

            @Override
            public final void onResult(Bundle bundle) {
                // Cleared first so that a value from an earlier answer is never reported for this
                // one.
                result = null;
                if (bundle != null) {
                    for (String key : RESULT_KEYS) {
                        Object value = bundle.get(key);
                        if (value != null) {
                            result = value;
                            break;
                        }
                    }
                }
                if (result != null) {
                    onRemoteResultSuccess();
                } else {
                    onRemoteResultFail();
                }
            }

            protected void onRemoteResultSuccess() {
                onResult((T) result);
            }

            protected void onRemoteResultFail() {
                onResult((T) null);
            }
        }
    }

    /**
     * <pre>
     * 读取model数据，首先从内存缓存数据 memory cache 中寻找，
     * 若无，则从本地数据库 database 读取，再刷新数据，
     * 否则从服务器 network 刷新。
     * </pre>
     *
     * @param loader
     * @param forceRefresh
     * @param userCallback
     */
    protected final void loadModelInfo(ModelLoader<T> loader, final boolean forceRefresh, DataListener<T> userCallback) {
        // 环境预先检测
        // 没有提供进行查询的条件
        if (loader.shouldSkip()) {
            // 给出未找到结果的提示
            dispatchCallback(null, false, userCallback);
            // A skipped request is still answered, once, with onDataLoaded(null), and is never
            // queued or cached.
            return;
        }
        // 确保key是可用的
        final String key = loader.getKey();
        // 首先从内存获取key
        T result = memoryCache.get(key);
        // On a memory hit the caller gets onDataLoaded at once. With forceRefresh it is also
        // queued, and a fetch marked as loaded and forced starts, so the same caller later gets
        // onDataUpdated with the network value.
        if (result != null) {
            // 内存缓存命中，直接回调
            if (debugEnabled) {
                Log.d(logTag, String.format("loadModelInfo # hit memory cache by key: %s", key));
            }
            dispatchCallback(result, false, userCallback);
            if (forceRefresh) {
                addCallback(key, userCallback);
                fetchModelInfo(loader, true, true);
            }
        } else if (pendingCallbacks.containsKey(key)) {
            // 上一次请求尚在执行
            if (debugEnabled) {
                Log.d(logTag, "loadModelInfo # last request still in process, wait > " + key);
            }
            // The caller joins the request already running for this key; its own forceRefresh flag
            // is not passed on.
            addCallback(key, userCallback);
        } else {
            // 不存在相关任务执行：
            // 先加入到待请求列表中，然后启动请求任务
            addCallback(key, userCallback);
            LoadModelTask loadModelTask = new LoadModelTask(this, TaskPriority.BACKGROUND,
                    TaskPriorityLevel.HIGHER, loader, key, forceRefresh);
            TaskExecutor.execute(loadModelTask);
        }
    }

    /**
     * 从网络获取服务器数据
     *
     * @param loader
     * @param loaded       是本地数据是否已加载到内存
     * @param forceRefresh 是否是最近发生过请求的key，即是否强制刷新
     */
    final void fetchModelInfo(ModelLoader<T> loader, boolean loaded,
                              final boolean forceRefresh) {
        final String key = loader.getKey();
        // 从网络获取
        if (debugEnabled) {
            Log.d(logTag, String.format("fetchModelInfo # try fetch from executor: %s", key));
        }
        // The callback keeps the key and both flags, so the answer can be routed through
        // handleFetchResult whenever it arrives.
        loader.fetch(forceRefresh,
                new FetchResultCallback(this, key, loaded, forceRefresh));
    }

    /**
     * 处理数据获取接口返回的数据
     * handle fetchModelInfo results
     */
    protected final void handleFetchResult(String key, boolean loadCacheBefore,
                                           boolean forceFetch, T networkResult) {
        // Three outcomes. Loaded and forced gives onDataUpdated, and onModelUpdated runs only when
        // both the new and cached values are non-null and not equal. Loaded but not forced gives
        // onDataLoaded only. Not loaded gives onDataLoaded followed by onModelUpdated.
        if (loadCacheBefore) {
            // 已经加载过本地数据
            if (forceFetch) {
                // 强制刷新，属于从后台获取刷新数据
                // 通知回调此时刷新
                if (debugEnabled) {
                    Log.d(logTag, "handleFetchResult > invokeCallbacks > onDataUpdated > " + key);
                }
                invokeCallbacks(key, networkResult, true);
                // 更新数据缓存
                T oldResult = memoryCache.get(key);
                // The memory cache is not written here; any change to the cache or storage is left
                // to onModelUpdated.
                if (networkResult != null && oldResult != null && !oldResult.equals(networkResult)) {
                    onModelUpdated(networkResult);
                }
            } else {
                // 不是强制刷新，不能在此获取回调
                if (debugEnabled) {
                    Log.d(logTag, "handleFetchResult > can not be run here > " + key);
                }
                invokeCallbacks(key, networkResult, false);
            }
            return;
        }
        // 回调数据
        // 先获取观察者，回调 onDataLoaded
        if (debugEnabled) {
            Log.d(logTag, "handleFetchResult > invokeCallbacks > onDataLoaded & updateGroupModel > " + key);
        }
        invokeCallbacks(key, networkResult, false);
        // 更新缓存及数据库，以便下次可以直接获取
        onModelUpdated(networkResult);
    }

    protected abstract void onModelUpdated(T networkResult);

    /**
     * 加入待处理任务回调队列
     */
    private void addCallback(String key, DataListener<T> callback) {
        // A null callback is dropped silently and does not mark the key as pending.
        if (null == callback) {
            return;
        }
        List<DataListener<T>> callbackList = pendingCallbacks.get(key);
        if (null == callbackList) {
            callbackList = new ArrayList<DataListener<T>>();
            pendingCallbacks.put(key, callbackList);
        }
        callbackList.add(callback);
    }

    /**
     * 循环回调，并移除任务相关信息的key
     * InvokeCallbacks based on key
     *
     * @param isUpdate 是否是更新的回调(onDataUpdated 还是 onDataLoaded)
     */
    protected final void invokeCallbacks(String key, T result, boolean isUpdate) {
        if (debugEnabled) {
            Log.d(logTag, String.format("invokeCallbacks > key %s", key));
        }
        if (pendingCallbacks.containsKey(key)) {
            // The list is taken out before the loop. Callbacks added during the loop go into a new
            // list for the next answer, and each queued callback is called at most once.
            List<DataListener<T>> callbackList = pendingCallbacks.remove(key);
            if (null != callbackList) {
                int total = callbackList.size();
                if (debugEnabled) {
                    Log.d(logTag, String.format("invokeCallbacks > start loop callbacks: %d", total));
                }
                for (int index = 0; index < total; index++) {
                    DataListener callback = callbackList.get(index);
                    dispatchCallback(result, isUpdate, callback);
                }
            }
        }
        if (debugEnabled) {
            Log.d(logTag, "invokeCallbacks > end > " + key);
        }
    }

    /**
     * isUpdate selects onDataUpdated, otherwise onDataLoaded; a null callback is ignored.
     */
    private static void dispatchCallback(Object result, boolean isUpdate, DataListener callback) {
        if (null == callback) {
            return;
        }
        if (isUpdate) {
            callback.onDataUpdated(result);
        } else {
            callback.onDataLoaded(result);
        }
    }

    /**
     * 消息分发
     */
    protected Map<String, List<DataReceiver<T>>> listeners = new HashMap<String, List<DataReceiver<T>>>();

    /**
     * 添加broadcast receiver
     */
    public final void addListener(String catalog, DataReceiver<T> listener) {
        List<DataReceiver<T>> listenerList = listeners.get(catalog);
        if (null == listenerList) {
            listenerList = new ArrayList<DataReceiver<T>>();
            listeners.put(catalog, listenerList);
        }
        // A receiver is added to a catalog only once, however often it is registered.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * 移除broadcast receiver
     */
    public final void removeListener(String catalog, DataReceiver<T> listener) {
        List<DataReceiver<T>> listenerList = listeners.get(catalog);
        if (null != listenerList) {
            listenerList.remove(listener);
            // An emptied catalog is removed from the map, so get returns null for it rather than
            // an empty list.
            if (listenerList.isEmpty()) {
                listeners.remove(catalog);
            }
        }
    }

    /**
     * 这里设计使广播机制在主线程上运行
     */
    protected final void notifyListeners(String catalog, T arg) {
        // Only the catalog and value are captured; the receiver list is read when the task runs,
        // not when this is called.
        ListenerNotifyTask listenerNotifyTask = new ListenerNotifyTask(this, TaskPriority.MAIN, catalog, arg);
        TaskExecutor.post(listenerNotifyTask);
    }
}
