/*
 * Single-method callback through which a phone bind reports success, the phone and bind details.
 */
package cn.brivovia.account.phonebind;

import org.json.JSONObject;

public interface PhoneBindCallback {
	/**
	 * 手机绑定结果回调
	 */
	public void phoneBindCallback(final boolean result, final String phone, final JSONObject bindInfo);
}
