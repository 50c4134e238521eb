/*
 * Carries the fields of one bind-with-up-SMS request and serialises them to JSON; the strings
 * default to empty and forceBind to 0.
 */
package cn.brivovia.account.phonebind;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.account.login2.JsonProvider;

public final class BindSecurityParams implements  JsonProvider {
	public String upSmsCode = "";
	public String uniqueIdentifier = "";
	public String securityToken = "";

	/**
	 * Set to 1 or 0 by pollBindResult from its forceBind flag.
	 */
	public int forceBind;

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("upSmsCode",upSmsCode);
			json.put("uniqueIdentifier", uniqueIdentifier);
			json.put("securityToken", securityToken);
			json.put("forceBind", forceBind);
		} catch (JSONException e) {
			// should not occure
		}
		return json;
	}

}
