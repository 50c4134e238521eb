/*
 * Data source for one rank tab that combines a RankCache, a paging loader and a list data model,
 * and acts as an Observable for the user's flower info. refreshData lazily creates the loader from
 * the tab's type, unit and time, then runs a cache load task. That task's callback either serves
 * cached data or reloads through the loader. Observers receive the UserFlowerInfo that comes with
 * a combined first page. tabInfo must be set before refreshData, and refreshData must run before
 * loadMoreData, which uses the loader without a null check.
 */
package cn.brivovia.star.rank.model;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.TemplateDataSource;
import cn.brivovia.sns.base.loader.LoadCallback;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.loader.PageIndexTask;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.base.loader.TaskParams.PageParams;
import cn.brivovia.sns.base.loader.TaskParams.TaskParamsBuilder;
import cn.brivovia.star.rank.cache.CacheLoadTask;
import cn.brivovia.star.rank.cache.RankCache;
import cn.brivovia.star.rank.model.combine.StarRankCombineTask;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;
import cn.brivovia.star.rank.model.pojo.StarRankTabInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

import java.util.List;
import java.util.Observable;

/**
 *主tab对应的数据管理类
 */
public final class StarRankModel extends Observable implements TemplateDataSource<StarRankInfo> {
	public NextPageLoader loader;
	public RankCache tabController;
	public StarRankTabInfo tabInfo;
	/**
	 * These aliases label the two parts of the combined first-page request.
	 */
	private static String timeRankKey = "unity_time_rank";
	private static String userFlowerRankKey = "user_flower_rank";
	private static String apiPrefix = "/api/";
	ListDataModel<StarRankInfo> dataModel;

	/**
	 * Created on first use, so callers may read it before any load.
	 */
	@Override
	public final ListDataModel<StarRankInfo> getDataModel() {
		if (this.dataModel == null) {
			this.dataModel = new ListDataModel<StarRankInfo>();
		}
		return this.dataModel;
	}

	@Override
	public final void refreshData(LoadCallback remoteDataCallback) {
		// The loader is built once, so later changes to tabInfo do not reach an existing loader.
		if (this.loader == null) {
			this.loader = new PagedRankLoader(this.tabInfo.getType(),
					this.tabInfo.getUnit(), this.tabInfo.getTime());
		}
		RankCache cache = this.tabController;
		StarRankLoadCallback cacheLoadCallback = new StarRankLoadCallback(this,
				remoteDataCallback);
		TaskExecutor.execute(new CacheLoadTask(cache, TaskPriority.targetId,
				cacheLoadCallback));
	}

	@Override
	public final void loadMoreData(LoadCallback loadMoreCallback) {
		// Fails if refreshData has not yet created the loader.
		this.loader.loadNext(loadMoreCallback);
	}

	@Override
	public final boolean hasMore() {
		if (this.loader != null && this.loader.getState() != null) {
			// Before any load there is no loader or state, so no further pages are reported.
			return PageInfo.hasNext(this.loader.getState().pageInfo);
		}
		return false;
	}

	// Re-declared so that the callbacks of this package may mark the model as changed.
	@Override
	protected void setChanged() {
		super.setChanged();
	}

	public final class PagedRankLoader extends
			NextPageLoader<List<StarRankInfo>> {
		private int type;
		private int unit;
		private int time;

		public PagedRankLoader(int proTagType, int unity, int proTagTime) {

			this.type = proTagType;
			this.unit = unity;
			this.time = proTagTime;
		}

		@Override
		public final BaseNetRequest createPageTask(int pageNum) {
			TaskParamsBuilder starRankListRequestBuilder = new TaskParamsBuilder()
					.setResultClass(StarRankInfo.class).setAlias(
							timeRankKey);

			PageParams proPageParams = new PageParams();
			proPageParams.page = pageNum;
			// Each page holds 10 items.
			proPageParams.size = 10;
			TaskParams starRankListRequest = starRankListRequestBuilder
					.setPageParams(proPageParams).setParams(
							TaskParams.builder().put("type", this.type)
									.put("unit", this.unit)
									.put("time", this.time).toJson()).build();
			// Page 1 or lower is sent as a combined task that also fetches the user's flower info;
			// later pages request the rank list alone.
			if (pageNum <= 1) {
				starRankListRequest.uri = "star.rank.getStarRank";
				TaskParams userFlowerRequest = new TaskParamsBuilder()
						.setResultClass(UserFlowerInfo.class)
						.setAlias(userFlowerRankKey).setUri(
								"star.user.flower").build();
				return new StarRankCombineTask(userFlowerRequest,
						starRankListRequest);
			} else {
				// Only the single-page request gets the /api/ prefix; both parts of the combined
				// request use bare method names.
				starRankListRequest.uri = apiPrefix
						+ "star.rank.getStarRank";
				return new PageIndexTask(starRankListRequest);
			}
		}
	}
}
