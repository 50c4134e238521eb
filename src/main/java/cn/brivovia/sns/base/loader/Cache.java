/*
 * Contract for a cache keyed by TaskParams; a CacheEntry holds a value, and it is marked loaded
 * only by its one-argument constructor.
 */
package cn.brivovia.sns.base.loader;

public interface Cache {

	<T> CacheEntry<T> get(TaskParams params, Class clazz);

	void evict(TaskParams params);

	void put(TaskParams params, Object content);

	public final class CacheEntry<T> {

		T value;
		boolean loaded;

		public CacheEntry() {
		}

		public CacheEntry(T value) {
			this.value = value;
			loaded = true;
		}
	}
}
