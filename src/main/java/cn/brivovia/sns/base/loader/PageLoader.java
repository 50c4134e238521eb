/*
 * Pages through a list: fetches the next page, or starts over from the first.
 */
package cn.brivovia.sns.base.loader;

public interface PageLoader<T, E> {

	void loadNext(LoadCallback<T, E> callback);

	void reload(LoadCallback<T, E> callback, boolean isRefresh);
}
