/*
 * Handles the result of a one-key login request. Nothing happens unless the navigator's current
 * activity exists and, when it is a BaseActivityWrapper, is active; otherwise even the loading
 * dialog stays up. On success it logs a stat with the ucid, shows a success toast, calls
 * LoginFacade.clearCallbackOk, requests user info through the bridge and notifies the caller's
 * callback. On failure, including a null result, it opens the phone-register screen carrying a
 * failure tip.
 */
package cn.brivovia.account.pages.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.pages.AccountPhoneRegisterFragment;
import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

public final class OneKeyLoginCallback implements LoginCallback {
	final LoadingDialog loadingDialog;
	final Context context;
	final LoginCallbacks.LoginCallback callback;
	final boolean fromRegister;

	public OneKeyLoginCallback(LoadingDialog loadingDialog, Context context,
			LoginCallbacks.LoginCallback callback, boolean fromRegister) {
		this.loadingDialog = loadingDialog;
		this.context = context;
		this.callback = callback;
		this.fromRegister = fromRegister;
	}

	@Override
	public final void onResult(Object o) {
		ApiResult result = (ApiResult) o;
		Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
		if (activity != null && (!(activity instanceof BaseActivityWrapper) || ((BaseActivityWrapper) activity).isActive)) {
			LoadingDialogs.dismiss(loadingDialog);
			if (result != null && result.success) {
				StatAggregator stat = StatAggregator.getInstance();
				AccountManager.getInstance();
				stat.addStatWithExtra("quicksignupsuccess", "all_all", String.valueOf(AccountManager.getUcid()));
				AccountUtils.showToast(context.getString(R.string.login_success), AccountUtils.ToastType.TICK);
				LoginFacade.clearCallbackOk();
				BridgeRequests.fetchUserInfo();
				callback.onSuccess();
			} else {
				// The args carry the failure tip text and arg1 set to 1 for the register page to
				// read.
				FragmentArgs fragmentArgs = new FragmentArgs();
				fragmentArgs.data = context.getString(R.string.one_key_login_failed_tips);
				fragmentArgs.arg1 = 1;
				// From the register flow the page opens as a dialog with the args under "args";
				// otherwise as a fragment under "fragment_args", so each target must read its own
				// key.
				if (fromRegister) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("args", fragmentArgs);
					Framework.getInstance().getNavigator().openDialog(AccountPhoneRegisterDialogPage.class.getName(), bundle);
				} else {
					Bundle args = new Bundle();
					args.putParcelable("fragment_args", fragmentArgs);
					Framework.getInstance().getNavigator().startFragment(AccountPhoneRegisterFragment.class.getName(), args, false, 2);
				}
			}
		}

	}

}
