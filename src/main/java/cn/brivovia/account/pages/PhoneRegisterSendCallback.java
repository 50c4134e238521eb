/*
 * Handles the server's reply to a request that sends a registration SMS code to one phone number.
 * onPrepare shows the fragment's loading dialog and onComplete dismisses it, so the dialog covers
 * the request. On success, onResult opens the SMS-code registration page with the number. When the
 * server asks for a captcha, it queues a PhoneRegisterSendTask that shows a CaptchaDecorator on
 * the fragment's root view. Any other failure shows the server's message as a toast.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONObject;

final class PhoneRegisterSendCallback implements AccountLoginCallback {
    final AccountPhoneRegisterFragment fragment;
    final LoadingDialog loadingHelper;
    /**
     * Number the code was sent to. It is handed to the next page on success and to the captcha
     * prompt on failure.
     */
    final String phoneNumber;

    PhoneRegisterSendCallback(AccountPhoneRegisterFragment accountPhoneRegisterFragment, LoadingDialog loadingDialog, String phoneNumber) {
        this.fragment = accountPhoneRegisterFragment;
        this.loadingHelper = loadingDialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onPrepare() {
        LoadingDialogs.show(this.loadingHelper);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(this.loadingHelper);
    }

    @Override
    public final void onResult(Object result, Object requestData) {
        // result is read with no null check, so the caller must pass a non-null ApiResult.
        ApiResult apiResult = (ApiResult) result;
        Object data = apiResult.data;
        JSONObject dataJson = data instanceof JSONObject ? (JSONObject) data : null;
        // The flag is 0 when data is missing, is not a JSONObject, or lacks the key. Only the
        // exact value 1 counts as a captcha request.
        int isCheckCaptcha = dataJson != null ? dataJson.optInt("isCheckCaptcha", 0) : 0;
        if (apiResult.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phoneNumber;
            Bundle bundle = new Bundle();
            // The number goes to the next page wrapped in a FragmentArgs parcel under the
            // fragment_args key.
            bundle.putParcelable("fragment_args", fragmentArgs);
            this.fragment.startFragment(AccountSMSCodeRegisterFragment.class, bundle);
            return;
        }
        CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.fragment.rootView, this.phoneNumber, LoginType.SendSmsCode);
        // These codes, or the server's isCheckCaptcha flag, ask for a captcha before sending again
        if (apiResult.code == 13 || apiResult.code == 12 || isCheckCaptcha == 1 || apiResult.code == 21 || apiResult.code == 23) {
            // The prompt is shown through a UI-priority task. For example, code 21, or code 7 with
            // isCheckCaptcha 1, shows the captcha with no toast, while codes 13 and 12 also show a
            // fixed message.
            TaskExecutor.execute(new PhoneRegisterSendTask(this, "AccountPhoneRegisterFragment[sendSmsCode]", TaskPriority.UI, captchaDecorator));
            if (apiResult.code == 13) {
                AccountUtils.showToast("请输入验证码!", ToastType.SIGH);
                return;
            } else if (apiResult.code == 12) {
                AccountUtils.showToast("验证码输入错误!", ToastType.SIGH);
                return;
            } else {
                return;
            }
        }
        // Any other failure, such as code 7 with the flag at 0, only shows the server's own
        // message.
        AccountUtils.showToast(apiResult.message, ToastType.SIGH);
    }
}
