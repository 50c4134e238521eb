/*
 * Receives a page's items plus extra data, or an error code and message.
 */
package cn.brivovia.sns.base.loader;

public interface LoadCallback<T, E> {

	void onSuccess(T items, E others);

	void onError(int code, String msg);
}
