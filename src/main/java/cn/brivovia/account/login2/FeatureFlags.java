package cn.brivovia.account.login2;

import cn.brivovia.account.core.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 特性开关
 */
public final class FeatureFlags
{
	private static ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<String, Boolean>();

	/**
	 * 设置功能的开关状态
	 *
	 * @param name   功能名称
	 * @param enable 设置是否开启
	 */
	public static synchronized void setFlag(final String name, boolean enable)
	{
		// ConcurrentHashMap rejects null keys, so setFlag with a null name throws.
		flags.put(name, enable);
	}

	/**
	 * 判断功能是否启用?
	 *
	 * @param name 功能名称
	 * @return 返回功能是否开启
	 */
	public static synchronized boolean getFlag(String name)
	{
		// Unknown, null or empty names read as off. The containsKey check keeps a missing entry
		// from being unboxed.
		return StringUtils.isNotEmpty(name) && flags.containsKey(name) && flags.get(name);
	}
}
