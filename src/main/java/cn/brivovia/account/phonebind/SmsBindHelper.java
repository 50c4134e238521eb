/*
 * Drives the up-SMS auto-bind: startQuickBind starts AutoBindRunnable on a new thread, which calls
 * requestUpSmsCode, sendUpSms and pollBindResult in that order. The static sending flag keeps a
 * second run from starting while one is active, and it stops polling once SmsSentReceiver sees a
 * send failure.
 */
package cn.brivovia.account.phonebind;

import android.content.IntentFilter;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.config.SendUpSmsCtrl;
import cn.brivovia.account.login.request.SmsCodeException;
import cn.brivovia.account.login.request.UpSmsCodeConfig;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.pages.bind.StageResultCallback;

import org.json.JSONObject;

/**
 * 通过上行短信自动绑定手机的流程
 */
public final class SmsBindHelper {
	
	static int SEND_DELAY_MS = 2000;//以消息读取到UpSmsCode后等待发短信的时间

	/**
	 * Set by startQuickBind; cleared by AutoBindRunnable at the end of a run and by
	 * SmsSentReceiver on a send failure.
	 */
	static boolean sending = false;
	static int MAX_WAIT_MS = 20 * 1000;//短信发出后轮询绑定结果的最长时间

	static int POLL_INTERVAL_MS = 3000;

	static boolean sendUpSms(UpSmsCodeConfig config) throws SmsCodeException {
		IntentFilter filter = new IntentFilter("SENT_SMS_ACTION");
		boolean smsSent;
		// The receiver is registered before sending so the sent broadcast can reach it. It is
		// unregistered here only if the send call threw; otherwise it unregisters itself when the
		// broadcast arrives.
		if (config != null && StringUtils.isNotEmpty(config.upSmsCode)) {
			SmsSentReceiver receiver = new SmsSentReceiver();
			AccountContext.applicationContext.registerReceiver(receiver, filter);
			boolean sendCalled = false;
			try {
				SendUpSmsCtrl.sendUpSms(config);
				sendCalled = true;
			} finally {
				if (!sendCalled) {
					AccountContext.applicationContext.unregisterReceiver(receiver);
				}
			}
			// true means the send was requested, not that the SMS was delivered.
			smsSent = true;
		} else {
			smsSent = false;
		}
		return smsSent;
	}

	static boolean pollBindResult(UpSmsCodeConfig config, StageResultCallback<ApiResult> callback, boolean forceBind)
			throws SmsCodeException, InterruptedException {
		if (config != null && StringUtils.isNotEmpty(config.upSmsCode) && StringUtils.isNotEmpty(config.uniqueIdentifier)) {
			long startTime = System.currentTimeMillis();
			// With the 20000 ms limit and 3000 ms sleeps, about seven requests fit if each returns
			// quickly (at 0, 3, … 18 s).
			while (sending && ((System.currentTimeMillis() - startTime) < MAX_WAIT_MS)) {
				BindSecurityParams params = new BindSecurityParams();
				params.upSmsCode = config.upSmsCode;
				params.uniqueIdentifier = config.uniqueIdentifier;
				params.securityToken = PhoneBindHelper.getSecurityToken();
				params.forceBind = forceBind ? 1 : 0;
				ApiResult result = ApiClient.request("account.bindSecurityMobileWithUpSmsCode", params);

				if (result != null) {
					if (result.success) {
						callback.accept(result, 3);
						return true;
					}
					// Codes 99 and 175 keep polling, as a null response does; 180 ends polling
					// like success; any other code aborts with SmsCodeException.
					switch (result.code) {
						case 99:
						case 175:
							break;
						case 180:
							callback.accept(result, 3);
							return true;
						default:
							throw new SmsCodeException(result.code, result.message);
					}
				}
				Thread.sleep(POLL_INTERVAL_MS);
			}
		}
		return false;
	}

	static UpSmsCodeConfig requestUpSmsCode() throws SmsCodeException {
		ApiResult result = ApiClient.request("account.getUpSmsCodeForBindingSecurityMobile", new SecurityTokenParamsProvider());
		if (result == null) {
			throw new SmsCodeException(-5, "响应出错");
		}
		if (!result.success) {
			throw new SmsCodeException(result.code, result.message);
		}
		JSONObject data = (JSONObject) result.data;
		return new UpSmsCodeConfig(data);
	}

	public static void startQuickBind(StageResultCallback<ApiResult> callback,boolean autoBind) {
		if (!sending) {
			sending = true;
			new Thread(new AutoBindRunnable(autoBind,callback), "quickLogin").start();
		}
	}

}
