/*
 * Click handler attached by UcLoginButton.setup; it opens login page type 6 and forwards whether
 * it came from the register page.
 */
package cn.brivovia.account.pages.action;

import android.view.View;

import cn.brivovia.account.login.LoginFacade;

final class UcLoginClickListener implements View.OnClickListener {
	final UcLoginButton ucLogin;
	final boolean isFromRegisterPage;

	UcLoginClickListener(UcLoginButton ucLogin, boolean isFromRegisterPage) {
		this.ucLogin = ucLogin;
		this.isFromRegisterPage = isFromRegisterPage;
	}

	@Override
	public final void onClick(View v) {
		LoginFacade.showLoginPage(6, isFromRegisterPage);
	}
}
