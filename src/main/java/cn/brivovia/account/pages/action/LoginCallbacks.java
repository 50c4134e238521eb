/*
 * Wraps the callback interface for login pages; OneKeyLoginCallback calls its onSuccess.
 */
package cn.brivovia.account.pages.action;

public final class LoginCallbacks {

	public interface LoginCallback {

		boolean isCancelable();

		void onSuccess();
	}
}
