/*
 * Loads cached star rank data for one tab and the current account from CacheManager, parsing the
 * stored JSON into a CacheInfo. The cache key joins a fixed prefix, the tab key and the user's
 * ucid, so each account and tab pair reads its own entry. getRankList returns data only after a
 * successful loadCache.
 */
package cn.brivovia.star.rank.cache;

import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.star.rank.model.pojo.CacheInfo;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;

public final class RankCache {
    public CacheInfo cacheInfo;
    /**
     * Read once per instance from the dynamic config key rank_star_data_cache_time.
     */
    public int cacheTime;
    private String tabKey;

    public interface LoadCallback {
        void onCacheLoaded();

        void onCacheMissed();
    }

    public RankCache() {
        init("1-4");
    }

    public RankCache(String str) {
        init(str);
    }

    private void init(String str) {
        this.cacheTime = DynamicConfigCenter.getInstance().getInt("rank_star_data_cache_time");
        this.tabKey = str;
        // A null or empty tab key falls back to 1-4, the same as the no-argument constructor.
        if (TextUtils.isEmpty(this.tabKey)) {
            this.tabKey = "1-4";
        }
    }

    public final String getCacheKey() {
        AccountManager.getInstance();
        // No separator goes between the tab key and the ucid: tab 1-4 with ucid 123 gives
        // StarListCache_1-4123.
        return new StringBuffer("StarListCache_").append(this.tabKey).append(AccountManager.getUcid()).toString();
    }

    public final boolean loadCache() {
        String json;
        AccountManager.getInstance();
        // When logged out or when no entry is stored, cacheInfo is set to null, so data from an
        // earlier load is dropped.
        if (AccountManager.isLoggedIn() && (json = CacheManager.getInstance().getString(getCacheKey())) != null) {
            this.cacheInfo = (CacheInfo) JSON.parseObject(json, CacheInfo.class);
        } else {
            this.cacheInfo = null;
        }
        return this.cacheInfo != null;
    }

    public final List<StarRankInfo> getRankList() {
        // Null until a loadCache call has succeeded.
        if (this.cacheInfo == null) {
            return null;
        }
        return this.cacheInfo.getDatas();
    }
}
