/*
 * Background task that writes the current rank page to the cache as JSON under the tab's RankCache
 * key. It reads the loader's page info and the data model's list from StarRankModel, so it needs a
 * model whose loader and data model already exist.
 */
package cn.brivovia.star.rank.model;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheEntry;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.star.rank.cache.RankCache;
import cn.brivovia.star.rank.model.pojo.CacheInfo;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;

public final class CacheSaveTask extends PriorityTask {
	final StarRankModel model;

	public CacheSaveTask(StarRankModel model, int priority,
			TaskPriorityLevel taskType) {
		super(priority, taskType);
		this.model = model;
	}

	@Override
	public final void run() {
		RankCache controller = this.model.tabController;
		PageInfo state = this.model.loader.getState().pageInfo;
		int ttl = 0;
		List<StarRankInfo> dataList = this.model.dataModel.getDataList();
		if (controller.cacheInfo != null) {
			CacheEntry entry = CacheManager.getInstance().get(controller.getCacheKey());
			if (entry != null) {
				// expireTime is compared in seconds. An entry expiring at now+300 s gives ttl 300,
				// so rewriting it keeps the original expiry rather than extending it.
				ttl = (int) (entry.expireTime - System.currentTimeMillis() / 1000L);
			}
			// An expired or missing entry falls back to the tab's full cacheTime.
			if (ttl <= 0) {
				ttl = controller.cacheTime;
			}
		} else {
            ttl = controller.cacheTime;
		}
		// Nothing is saved when ttl is still zero or negative, the list is null or empty, or no
		// account is logged in.
		if (ttl > 0 && dataList != null && dataList.size() > 0) {
            if (AccountManager.getInstance().isLoggedIn()) {
				CacheInfo info = new CacheInfo();
				info.setPageInfo(state);
				info.setDatas(dataList);
				try {
					String jsonStr = JSON.toJSONString(info);
					CacheManager.getInstance().put(controller.getCacheKey(), jsonStr, ttl);
					// The notification is sent only after a successful put; a serialization or
					// cache failure is logged and skips it.
					Notification2 localNotification = Notification2.create("guild_bind_star_changed_notify_h5");
					Framework.getInstance().getNavigator().sendNotification(localNotification);
				} catch (Exception localException) {
					StatLogger.error(localException);
				}
			}
		}
	}
}
