/*
 * Builds the request body for fetching an up-SMS code, holding only the cached security token,
 * which is empty when none is stored.
 */
package cn.brivovia.account.phonebind;

import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class SecurityTokenParamsProvider implements JsonProvider {
	@Override
	public JSONObject toJson() {

		JSONObject param = new JSONObject();

		ToastUtil.putString(param, "securityToken", PhoneBindHelper.getSecurityToken());

		return param;
	}
}
