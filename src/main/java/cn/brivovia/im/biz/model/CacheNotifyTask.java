/*
 * Delivers a value loaded from the local source: each callback pending for the load task's key
 * gets onDataLoaded, and then the value is put into the owner's memory cache.
 */
package cn.brivovia.im.biz.model;

import cn.brivovia.library.task.PriorityTask;

final class CacheNotifyTask extends PriorityTask {
    final LoadModelTask loadTask;
    final Object data;
    CacheNotifyTask(LoadModelTask loadTask, String name, int priority, Object data) {
        super(name, priority);
        this.loadTask = loadTask;
        this.data = data;
    }
    @Override
    public final void run() {
        loadTask.owner.invokeCallbacks(loadTask.key, data, false);
        // 缓存到内存缓存中
        loadTask.owner.memoryCache.put(loadTask.key, data);
    }
}
