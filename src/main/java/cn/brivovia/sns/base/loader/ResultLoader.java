/*
 * Loads a single object with an ApiRequestTask built once in the constructor; each load call
 * reuses that task and wraps the callback in a ResultTaskCallback.
 */
package cn.brivovia.sns.base.loader;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.base.Checks;

public final class ResultLoader<T> implements Loader<T> {

	TaskParams params;
	ApiRequestTask task;

	public ResultLoader(TaskParams params) {
		Checks.checkNotNull(params);
		this.params = params;
		task = new ApiRequestTask(params);
	}

	@Override
	public final void load(ResultCallback<T> callback) {
		Checks.checkNotNull(callback);
		task.requestWithBundleCallback(new ResultTaskCallback(this, callback));
	}
}
