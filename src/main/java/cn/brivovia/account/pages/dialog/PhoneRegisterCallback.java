/*
 * Handles the result of sending an SMS code for phone registration and shows a loading dialog
 * while the request runs. On success it opens AccountSMSCodeRegisterDialogPage with the phone
 * number wrapped in FragmentArgs. On failure it chooses a reaction from the error code and the
 * isCheckCaptcha flag in the response data. Captcha-related failures schedule SmsLoginSubmitTask.
 * Codes 20, 22 and 24 show the server message and schedule FocusInputTask. Any other code only
 * shows the message.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONObject;

final class PhoneRegisterCallback implements AccountLoginCallback {
    final AccountPhoneRegisterDialogPage page;
    final LoadingDialog loadingDialog;
    final String phoneNumber;

    PhoneRegisterCallback(AccountPhoneRegisterDialogPage accountPhoneRegisterDialogPage, LoadingDialog dialog, String phoneNumber) {
        this.page = accountPhoneRegisterDialogPage;
        this.loadingDialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onResult(Object t, Object data) {
        JSONObject jSONObject;
        ApiResult apiResult = (ApiResult) t;
        // When data is missing or is not a JSONObject, isCheckCaptcha falls back to 0, the same as
        // when the key is absent.
        if (apiResult.data instanceof JSONObject) {
            jSONObject = (JSONObject) apiResult.data;
        } else {
            jSONObject = null;
        }

        // Example: data {"isCheckCaptcha":1} with a failing code 5 still takes the captcha branch
        // below.
        int isCheckCaptcha = jSONObject != null ? jSONObject.optInt("isCheckCaptcha", 0) : 0;
        if (apiResult.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phoneNumber;
            Bundle args = new Bundle();
            args.putParcelable("args", fragmentArgs);
            // The phone number travels to the next page in FragmentArgs.data, under the "args" key
            // of the bundle.
            Framework.getInstance().getNavigator().startFragment(AccountSMSCodeRegisterDialogPage.class.getName(), args, false, 2);
            return;
        }
        // Links captchaView to this phone number with the SendSmsCode captcha type.
        CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.page.captchaView, this.phoneNumber, LoginType.SendSmsCode);
        if (apiResult.code == 13 || apiResult.code == 12 || apiResult.code == 21 || apiResult.code == 23 || isCheckCaptcha == 1) {
            // Codes 13, 12, 21 and 23, or the flag set to 1, schedule SmsLoginSubmitTask at UI
            // priority. Codes 13 and 12 also show a fixed toast: the first asks for the captcha
            // and the second reports a wrong captcha. Codes 21 and 23, and a flag-only failure,
            // show no toast here.
            TaskExecutor.execute(new SmsLoginSubmitTask(this, "AccountPhoneRegisterDialogPage[sendSMSCode1]", TaskPriority.UI, captchaDecorator));
            if (apiResult.code == 13) {
                AccountUtils.showToast("请输入验证码!", AccountUtils.ToastType.SIGH);
            } else if (apiResult.code == 12) {
                AccountUtils.showToast("验证码输入错误!", AccountUtils.ToastType.SIGH);
            }
        } else if (apiResult.code == 20 || apiResult.code == 22 || apiResult.code == 24) {
            AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
            // FocusInputTask is scheduled at UI priority after the toast is shown.
            TaskExecutor.execute(new FocusInputTask(this, "AccountPhoneRegisterDialogPage[sendSMSCode2]", TaskPriority.UI));
        } else {
            AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
        }
    }

    @Override
    public final void onPrepare() {
        // Shows the loading dialog before the request; onComplete dismisses the same dialog
        // instance.
        LoadingDialogs.show(this.loadingDialog);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(this.loadingDialog);
    }
}
