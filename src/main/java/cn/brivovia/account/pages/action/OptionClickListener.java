/*
 * Click handler for a login option whose page type is fixed at construction.
 */
package cn.brivovia.account.pages.action;

import android.view.View;

import cn.brivovia.account.login.LoginFacade;

public final class OptionClickListener implements View.OnClickListener {
	final UcLoginButton ucLogin;
	final int loginType;
	final boolean isFromRegisterPage;

	public OptionClickListener(UcLoginButton ucLogin, int loginType, boolean isFromRegisterPage) {
		this.ucLogin = ucLogin;
		this.loginType = loginType;
		this.isFromRegisterPage = isFromRegisterPage;
	}

	@Override
	public final void onClick(View v) {
		// Only a positive type makes the UC view clickable and opens the page; 0 or below does
		// nothing at all.
		if (loginType > 0) {
			ucLogin.ucLoginView.setClickable(true);
			LoginFacade.showLoginPage(loginType, isFromRegisterPage);
		}
	}
}
