/*
 * Wraps a text view as the UC login entry: setup sets its label and left icon and attaches a
 * listener that opens login page type 6.
 */
package cn.brivovia.account.pages.action;

import android.widget.TextView;

import jiuyou.lt.R;

public final class UcLoginButton {

	public TextView ucLoginView;

	public UcLoginButton(TextView ucLoginView) {
		this.ucLoginView = ucLoginView;
	}

	public final void setup(boolean isFromRegisterPage) {
		ucLoginView.setText("UC号登录");
		ucLoginView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_smarticon_uc, 0, 0, 0);
		ucLoginView.setOnClickListener(new UcLoginClickListener(this, isFromRegisterPage));
	}
}
