/*
 * Decides what follows the cache lookup started by StarRankModel.refreshData. A hit restores the
 * cached page info into the loader state and returns the cached list; a miss reloads from the
 * network through RankDataCallback.
 */
package cn.brivovia.star.rank.model;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.sns.base.loader.LoadCallback;
import cn.brivovia.sns.base.loader.PageState;
import cn.brivovia.star.rank.cache.RankCache;

final class StarRankLoadCallback implements RankCache.LoadCallback {
	final StarRankModel model;
	final LoadCallback callback;

	StarRankLoadCallback(StarRankModel model, LoadCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	@Override
	public final void onCacheLoaded() {
        PageState state = this.model.loader.getState();
        // Without cache info, the page info is reset to null.
        PageInfo pageInfo = this.model.tabController.cacheInfo == null ? null : this.model.tabController.cacheInfo.getPageInfo();
        state.setPageInfo(pageInfo);
        // The extra argument is null, so RankDataCallback's combined-request branch never applies
        // to cached data.
        this.callback.onSuccess(this.model.tabController.getRankList(), null);
	}

	@Override
	public final void onCacheMissed() {
        this.model.loader.reload(new RankDataCallback(this), true);
	}
}
