/*
 * Entry points for phone binding. They cover the authentication check that routes into
 * PhoneBindFlow, launching either the one-key SMS bind dialog or the manual bind dialog, reading
 * the cached security token, and fetching a captcha image. pendingAccount keeps the account of the
 * latest startPhoneBind call for getPendingAccount.
 */
package cn.brivovia.account.phonebind;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.request.AccountItem;
import cn.brivovia.account.core.net.security.SecurityAction;
import cn.brivovia.account.core.util.DeviceUtils;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.core.util.codec.ByteCodec;
import cn.brivovia.account.core.util.codec.DecodeException;
import cn.brivovia.account.pages.bind.BindStatManager;
import cn.brivovia.account.pages.bind.PhoneBindBaseDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

public final class PhoneBindHelper {
	/**
	 * Set by every startPhoneBind call; getPendingAccount turns null or empty into an empty
	 * string.
	 */
	private static String pendingAccount;

	public static void startPhoneBind(Context context, String account, PhoneBindCallback callback) {
		Bundle args = new Bundle();
		pendingAccount = (account == null) ? "" : account;

		BindStatManager.getInstance().startBind();

		// set callback for PhoneBindDialogFragment
		PhoneBindBaseDialogFragment.setCallback(callback);

		// Devices able to send SMS get the one-key dialog; the others get the manual dialog, with
		// its arguments nested under "args".
		if (DeviceUtils.canSendSms(context)) {

			int from;

			// The account suffix picks the stat value: "gh" gives 1, "im" gives 2 and anything
			// else 0, so "userim" records form=2.
			if (pendingAccount.endsWith("gh"))
				from = 1;
			else if (pendingAccount.endsWith("im"))
				from = 2;
			else {
				from = 0;
			}

			BindStatManager.getInstance().recordStat("form", from);
			// In this branch args is passed directly and stays empty.
			Framework.getInstance().getNavigator().startFragment(PhoneBindOneKeyDialogFragment.class.getName(), args);

		} else {
			args.putString("a2", "hqsb");

			Bundle bundle = new Bundle();
			bundle.putBundle("args", args);
			Framework.getInstance().getNavigator().startFragment(PhoneBindDialogFragment.class.getName(), bundle);
		}
	}

	public static String getPendingAccount() {
		if (StringUtils.isEmpty(pendingAccount))
			pendingAccount = "";
		return pendingAccount;
	}

	public static void startBindWithAction(String account, final PhoneBindCallback callback) {
		// The check runs with OHTER_SECURITY_ACTION; PhoneBindFlow picks direct bind or the
		// confirmation dialog once the result arrives.
		checkAuthentication(SecurityAction.OHTER_SECURITY_ACTION, new PhoneBindFlow(account, callback));
	}

	/**
	 * 身份认证检查
	 */
	public static void checkAuthentication(SecurityAction action, AuthCallback callback) {
		// Runs the check off the calling thread at network priority; the callback arrives later
		// through posted tasks.
		TaskExecutor.execute(new CheckAuthTask(TaskPriority.NETWORK, TaskPriorityLevel.HIGHER, action, callback));
	}

	/**
	 * 缓存token
	 */
	public static String getSecurityToken() {
		// Returns an empty string when AuthResultTask has not cached a token.
		return KVCacheManager.getInstance().getKVString("securityToken", "");
	}

	/**
	 * 请求验证码
	 */
	public static AccountItem fetchCaptcha() {
		String params = new JSONObject().toString();
		String serverUrl = AccountConfig.serverUrl;
		ApiResult ret = ApiClient.request(null, "auth.getAegisCaptcha", params);

		BitmapDrawable authCodeBitmap = null;
		String captchaId = null;

		if (ret.success) {
			JSONObject data;
			data = (JSONObject) ret.data;

			String code = data.optString("captchaImage");
			captchaId = data.optString("captchaId");

			// Decode or image failures are swallowed, leaving authCodeBitmap null.
			try {
				authCodeBitmap = new BitmapDrawable(AccountContext.applicationContext.getResources(), new ByteArrayInputStream(ByteCodec.decode(code)));
			} catch (DecodeException pe) {
			} catch (Exception e) {
			}
		}

		AccountItem account = null;

		// 既有验证码ID也有验证码图片
		if (authCodeBitmap != null && !TextUtils.isEmpty((captchaId))) {
			// Otherwise the result is null, which also covers a failed request.
			account = new AccountItem(captchaId, authCodeBitmap);
		}
		return account;
	}
}
