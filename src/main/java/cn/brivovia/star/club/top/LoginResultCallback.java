/*
 * Login callback created by UserCenterClickListener when an avatar or name click starts a login.
 * It keeps that listener and passes the login parameters on to LoginCallback.
 */
package cn.brivovia.star.club.top;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class LoginResultCallback extends LoginCallback {
	
	final UserCenterClickListener clickListener;

	LoginResultCallback(UserCenterClickListener clickListener, LoginParams loginParams) {
		super(loginParams);
		this.clickListener = clickListener;
	}

	@Override
    public final void onLoginResult(boolean flag, JSONObject jsonobject) {
    }

}
