/*
 * Click handler that makes the wrapped UC login view clickable again and then opens login page
 * type 3, forwarding whether it came from the register page.
 */
package cn.brivovia.account.pages.action;

import android.view.View;

import cn.brivovia.account.login.LoginFacade;

public final class LoginTypeClickListener implements View.OnClickListener {
	final UcLoginButton loginView;
	final boolean isFromRegisterPage;

	public LoginTypeClickListener(UcLoginButton ucLoginView, boolean isFromRegisterPage) {
		this.loginView = ucLoginView;
		this.isFromRegisterPage = isFromRegisterPage;
	}

	@Override
	public final void onClick(View v) {
		loginView.ucLoginView.setClickable(true);
		LoginFacade.showLoginPage(3, isFromRegisterPage);
	}
}
