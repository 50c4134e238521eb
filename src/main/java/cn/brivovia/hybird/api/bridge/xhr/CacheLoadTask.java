/*
 * Runs as a prioritized task whose only work is to pass its stored cache key, cache, cache time
 * and WebView to the owning XhrRequest's readLocalFile, which reads the request path from local
 * storage, caches a non-empty body and reports the result to the page.
 */
package cn.brivovia.hybird.api.bridge.xhr;

import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import com.uc.webview.export.WebView;

final class CacheLoadTask extends PriorityTask {

    final XhrRequest owner;
    final String cacheKey;
    final CacheManager cache;
    final int cacheTime;
    final WebView webView;

    CacheLoadTask(XhrRequest owner, String name, int taskId, TaskPriorityLevel priority, String cacheKey, CacheManager cache, int cacheTime, WebView webView) {
        super(name, taskId, priority);
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.cacheTime = cacheTime;
        this.webView = webView;
    }

    @Override
    public final void run() {
        owner.readLocalFile(cacheKey, cache, cacheTime, webView);
    }
}
