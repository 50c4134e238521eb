/*
 * Callback pair through which the authentication check reports whether identity verification is
 * required.
 */
package cn.brivovia.account.phonebind;

/**
 * 身份认证回调
 */
public interface AuthCallback {
	void onNoAuthNeeded();

	void onAuthNeeded();
}
