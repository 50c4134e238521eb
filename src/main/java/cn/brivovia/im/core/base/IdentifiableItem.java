package cn.brivovia.im.core.base;

/**
 * 带有唯一标示和时间字段的接口，以便于排序
 *
 */
public interface IdentifiableItem {
	/**
	 * 获取对象的唯一标示
	 */
	String getKey();

	/**
	 * 获取时间字段
	 */
	long getTimestamp();
}
