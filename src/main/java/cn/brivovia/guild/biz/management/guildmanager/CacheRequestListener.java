/*
 * Turns a network request into a cache update. A subclass supplies the request, its cache key and
 * a parser from the response bundle to per-item counts. On success the key and counts go to the
 * ResultListener in the listener field. Errors are dropped, so no update is sent.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Map;

public abstract class CacheRequestListener implements RequestManager.RequestListener {
    /**
     * ClickCountCache.execute sets this before the request is sent. If it stays null, the response
     * is parsed but the counts go nowhere.
     */
    ResultListener listener;

    public abstract Request buildRequest();

    public abstract String getCacheKey();

    public abstract Map<String, Integer> parseCounts(Bundle bundle);

    public interface ResultListener {
        void onCacheUpdated(String str, Map<String, Integer> map);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        Map<String, Integer> parseNumbers = parseCounts(resultData);
        String cacheKey = getCacheKey();
        if (listener != null) {
            listener.onCacheUpdated(cacheKey, parseNumbers);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int state, int pageTotal, String msg) {
    }
}
