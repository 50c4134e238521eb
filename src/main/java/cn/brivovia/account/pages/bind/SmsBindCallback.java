/*
 * Handles the result of binding a phone with an SMS code. It shows and dismisses the loading
 * dialog around the request. A null result shows a failure toast and reports status 0. Success
 * records the stats, clears the login callback and finishes the activity. Error codes choose a
 * captcha refresh, a wrong-code reset, a flag-dependent exit or the server message. Every non-null
 * result is reported to listeners through notifyBindResult.
 */
package cn.brivovia.account.pages.bind;

import org.json.JSONObject;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class SmsBindCallback implements AccountLoginCallback {
    final PhoneBindSMSCodeDialogFragment fragment;
    final LoadingDialog dialog;

    SmsBindCallback(PhoneBindSMSCodeDialogFragment phoneBindSMSCodeDialogFragment, LoadingDialog loadingDialog) {
        this.fragment = phoneBindSMSCodeDialogFragment;
        this.dialog = loadingDialog;
    }

    @Override // cn.brivovia.account.common.AccountLoginCallback
    public final void onResult(Object result, Object requestData) {
        ApiResult apiResult = (ApiResult) result;
        if (apiResult != null) {
            if (apiResult.success) {
                // The order matters here: stats and the sequence event are sent before
                // onBindSuccess and finish.
                AccountUtils.showToast(this.fragment.mApp.getString(R.string.bind_success), ToastType.TICK);
                StatAggregator.getInstance().addStat("bindphonesuccess", PhoneBindHelper.getPendingAccount() + "_sdbd");
                BindStatManager.getInstance().completeBind();
                BindStatManager.reportBindRequest("act_bind_request_result", 1, 1, apiResult.code);
                LoginFacade.clearCallbackOk();
                this.fragment.onBindSuccess();
                // Assumes the fragment still has an activity. No null check is made here.
                this.fragment.getActivity().finish();
            } else {
                switch (apiResult.code) {
                    case 12:
                    case 13:
                        // Tokens from this captcha go to the fragment's sessionToken through
                        // SmsTokenCallback.
                        PhoneBindCaptchaDecorator phoneBindCaptchaDecorator = new PhoneBindCaptchaDecorator(this.fragment.captchaLayout, LoginType.SmsCodeLogin, new SmsTokenCallback(this));
                        TaskExecutor.post(new SmsCodeErrorRunnable(this, "PhoneBindSMSCodeDialogFragment[bindPhoneNumberBySmsCode1]", TaskPriority.HIGH, phoneBindCaptchaDecorator));
                        break;
                    case 137:
                        TaskExecutor.post(new SmsCodeWrongRunnable(this, "PhoneBindSMSCodeDialogFragment[bindPhoneNumberBySmsCode2]", TaskPriority.HIGH));
                        break;
                    case 179:
                        // With the disableSmsCode flag off, code 179 closes the page; with it on,
                        // a toast is shown and the page stays open.
                        if (!FeatureFlags.getFlag("disableSmsCode")) {
                            this.fragment.getActivity().finish();
                            break;
                        } else {
                            AccountUtils.showToast(this.fragment.getActivity().getString(R.string.account_bind_sms_disable_toast), ToastType.SIGH);
                            break;
                        }
                    default:
                        AccountUtils.showToast(apiResult.message, ToastType.SIGH);
                        break;
                }
                // Runs after any error branch, so every failure is recorded and reported with its
                // code.
                BindStatManager.getInstance().recordStat("error_code", apiResult.code);
                BindStatManager.reportBindRequest("act_bind_request_result", 1, 1, apiResult.code);
            }
            // Null data is replaced by an empty JSON object. Any other data is cast to JSONObject.
            PhoneBindSMSCodeDialogFragment.notifyBindResult(apiResult.success, apiResult.message, apiResult.data == null ? new JSONObject() : (JSONObject) apiResult.data);
            return;
        }
        AccountUtils.showToast(this.fragment.mApp.getString(R.string.bind_failed), ToastType.SIGH);
        // Step 1 with status 0 marks a response that did not arrive.
        BindStatManager.reportBindRequest("act_bind_request_result", 1, 1, 0);
    }

    @Override // cn.brivovia.account.common.AccountLoginCallback
    public final void onPrepare() {
        LoadingDialogs.show(this.dialog);
    }

    @Override // cn.brivovia.account.common.AccountLoginCallback
    public final void onComplete() {
        LoadingDialogs.dismiss(this.dialog);
    }
}
