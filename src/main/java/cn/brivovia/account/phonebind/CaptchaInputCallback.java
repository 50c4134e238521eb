package cn.brivovia.account.phonebind;

import cn.brivovia.account.base.TokenCallbackApi;

/**
 * Passes the user's captcha text to the owner's bind controller.
 */
final class CaptchaInputCallback implements TokenCallbackApi {

	final SmsCodeCallback owner;

	CaptchaInputCallback(SmsCodeCallback owner) {
		this.owner = owner;

	}

	@Override
	public void onInput(String text) {
		owner. controller.onCaptchaInput(text);
	}
}
