/*
 * Builds the request body for the authentication check from the current login name and the
 * operation type of the owning task's security action.
 */
package cn.brivovia.account.phonebind;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class AuthParamsProvider implements JsonProvider {
	final CheckAuthTask task;

	AuthParamsProvider(CheckAuthTask checkAuthTask) {
		this.task = checkAuthTask;
	}

	@Override
	public JSONObject toJson() {
		JSONObject param = new JSONObject();

		AccountManager.getInstance();

		ToastUtil.putString(param, "loginName", String.valueOf(AccountManager.getLoginName()));
		ToastUtil.putString(param, "operationType", task.action.operationType);

		return param;
	}
}
