/*
 * Forwards a captcha token entered by the user to the bind controller held by the owning
 * SmsCodeCallback.
 */
package cn.brivovia.account.phonebind;

import cn.brivovia.account.callback.TokenCallbackApi;

final class CaptchaInputCallback implements TokenCallbackApi {

	final SmsCodeCallback owner;

	CaptchaInputCallback(SmsCodeCallback owner) {
		this.owner = owner;

	}

	@Override
	public void onCaptchaToken(String text) {
		owner. controller.onCaptchaToken(text);
	}
}
