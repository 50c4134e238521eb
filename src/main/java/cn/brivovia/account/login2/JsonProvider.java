/*
 * Implemented by types that can represent themselves as a JSONObject.
 */
package cn.brivovia.account.login2;

import org.json.JSONObject;

public interface JsonProvider
{
	/**
	 * 生成一个代表自身的JSON对象
	 */
	public JSONObject toJson();
}
