/*
 * Relays the bind result to the PhoneBindFlow's callback and does nothing when that callback is
 * null.
 */
package cn.brivovia.account.phonebind;

import org.json.JSONObject;

final class PhoneBindCallbackAdapter implements PhoneBindCallback {
	final PhoneBindFlow flow;
	PhoneBindCallbackAdapter(PhoneBindFlow phoneBindFlow) {
		this.flow = phoneBindFlow;
	}
	@Override
	public void phoneBindCallback(boolean success, String phone, JSONObject bindInfo) {
		if (flow. callback != null) {
			flow.callback.phoneBindCallback(success, phone, bindInfo);
		}
	}
}
