/*
 * Loads a list page by page number, ten items per page, through PageIndexTask. Each load
 * overwrites pageParams on the shared TaskParams held in PageState. PageTaskCallback then stores
 * the returned page info back into that state, and getNextPage reads it for the following
 * loadNext.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.base.Checks;

public class NextPageLoader<T> extends BasePagedLoader<T, Bundle> {

	public NextPageLoader() {
	}

	public NextPageLoader(TaskParams params) {
		super(params);
	}

	@Override
	public final void loadNext(LoadCallback<T, Bundle> callback) {
		Checks.checkNotNull(callback);
		BaseNetRequest task = createPageTask(getState().getNextPage());
		execute(task, callback);
	}

	@Override
	public final void reload(LoadCallback<T, Bundle> callback, boolean isRefresh) {
		Checks.checkNotNull(callback);
		// Resetting pageInfo before loading page 1 makes the next loadNext depend only on the
		// reply just fetched.
		getState().pageInfo = new PageInfo();
		int page = 1;
		BaseNetRequest task = createPageTask(page);
		execute(task, callback);
	}

	public BaseNetRequest createPageTask(int page) {
		TaskParams params = getState().params;
		Checks.checkNotNull(params);
		// For example, page 3 yields PageParams(3, 10), written into the shared params object.
		params.pageParams = (TaskParams.PageParams) TaskParams.PageParamsFactory.INSTANCE.apply(page, 10);
		return new PageIndexTask(params);
	}

	public void execute(BaseNetRequest task, LoadCallback<T, Bundle> callback) {
		if (task == null || callback == null) {
			throw new IllegalArgumentException("BrivoViaRequestTask is null");
		}
		task.requestWithBundleCallback(new PageTaskCallback(this, callback));
	}
}
