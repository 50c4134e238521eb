/*
 * Starts one load and reports its single result through a ResultCallback.
 */
package cn.brivovia.sns.base.loader;

import cn.brivovia.guild.biz.common.callback.ResultCallback;

public interface Loader<T> {

	void load(ResultCallback<T> callback);
}
