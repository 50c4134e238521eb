/*
 * Generic single-method predicate, plus a ready-made implementation whose test accepts every
 * value, null included.
 */
package cn.brivovia.im.core.base;

/**
 * 通用类型的过滤器接口
 *
 */
public interface Filter<T> {
	/**
	 * 检查当前值是否成立
	 */
	boolean test(T value);
	
	/**
	 * 总是成立的过滤器
	 */
	public static final class AcceptAllFilter<T> implements Filter<T> {
		@Override
		public final boolean test(T value) {
			return true;
		}
	}
}
