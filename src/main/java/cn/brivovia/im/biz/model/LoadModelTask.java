/*
 * Background step of loadModelInfo: reads the loader's local value, posts a CacheNotifyTask to
 * deliver it if one exists, and starts a network fetch when the cache missed or a forced refresh
 * was asked for.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * 首先从本地读取数据，若无缓存，则从服务器网络请求数据
 */
final class  LoadModelTask extends PriorityTask {
    final AbsCacheModel owner;
    final AbsCacheModel.ModelLoader loader;
    final String key;
    final boolean forceFetch;

    LoadModelTask(AbsCacheModel owner, int priority, TaskPriorityLevel subPriority2, AbsCacheModel.ModelLoader loader,
                  String key, boolean forceFetch) {
        super(priority, subPriority2);
        this.owner = owner;
        this.loader = loader;
        this.key = key;
        this.forceFetch = forceFetch;
    }
    @Override
    public final void run() {
        // 本地缓存优先
        Object resultFromCache = loader.loadLocal();

        if (null != resultFromCache) {
            // 命中缓存
            if (owner.debugEnabled) {
                Log.d(owner.logTag, String.format("loadModelInfo # load data from model: %s", key));
            }
            // 回调给观察者，即功能模块实际获取数据的响应内容
            CacheNotifyTask notifyTask = new CacheNotifyTask(this,
                    "AbsCacheModel[loadModelInfo#run]", TaskPriority.MAIN,
                    resultFromCache);
            TaskExecutor.post(notifyTask);
        }
        boolean loadCacheBefore = true;
        // Traced cases: a local hit without force only posts the cache result. A hit with force
        // also fetches with loaded set to true, so handleFetchResult reports onDataUpdated. A miss
        // fetches with loaded set to false, giving onDataLoaded and onModelUpdated.
        if (forceFetch || null == resultFromCache) {
            // 马上发送请求，获取最新数据
            loadCacheBefore = (null != resultFromCache); // 状态判断
            owner.fetchModelInfo(loader, loadCacheBefore, forceFetch);
        }
    }
}
