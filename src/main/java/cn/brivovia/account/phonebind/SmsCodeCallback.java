/*
 * Handles the response to a bind SMS-code request. It shows and hides a loading dialog around the
 * call and tells the controller on success. On failure it picks between a captcha refresh, a
 * toast, closing the activity or passing the result on for verification. Responses that reach the
 * end of onResult are reported to BindStatManager.
 */
package cn.brivovia.account.phonebind;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.brivovia.account.callback.PhoneBindCallbackApi;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.LoadingDialogs;

import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.account.pages.bind.BindStatManager;
import cn.brivovia.account.pages.dialog.BaseAccountDialogFragment;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class SmsCodeCallback implements AccountLoginCallback {

    final Context context;
    final LinearLayout layout;
    final BaseAccountDialogFragment fragment;
    final PhoneBindCallbackApi controller;
    final LoadingDialog loadingDialog;

    public SmsCodeCallback(LoadingDialog loadingDialog, PhoneBindCallbackApi v2BindController,
                           BaseAccountDialogFragment fragment, LinearLayout captchaLayout,Context context) {
        this.loadingDialog = loadingDialog;
        this.controller = v2BindController;
        this.fragment = fragment;
        this.layout = captchaLayout;
        this.context = context;
    }

    @Override
    public void onPrepare() {
        LoadingDialogs.show(loadingDialog);
    }

    @Override
    public void onComplete() {
        LoadingDialogs.dismiss(loadingDialog);
    }

    @Override
    public void onResult(Object r, Object extra) {

        ApiResult result = (ApiResult) r;
        Object rawData;

        // data is null when the payload is absent or not a JSONObject; the captcha fields then
        // stay empty.
        JSONObject data = ((rawData = result.data) instanceof JSONObject) ?
                (JSONObject) rawData : null;

        boolean success = result.success;
        if (success) {
            controller.onSmsCodeSent();
        } else {
            // A failure that arrives after the fragment is detached is dropped, which also skips
            // the stat report at the end.
            if (!fragment.isAdded() || fragment.getActivity() == null) {
                return;
            }
            // The decorator is created for each failure but only used for code 12.
            PhoneBindCaptchaDecorator captcha = new PhoneBindCaptchaDecorator(layout, LoginType.SendSmsCode, new CaptchaInputCallback(this));

            String feasibility = "";
            String authCodeBitmap = "";
            if (data != null) {
                feasibility = data.optString("captchaId");
                authCodeBitmap = data.optString("captchaImage");
            }

            if (result.code == 12) {
                // 验证码输入错误
                if (layout.isShown()) {
                    cn.brivovia.account.login2.AccountUtils.showToast(context.getString(R.string.verification_code_error), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                }
                // The captcha is re-shown only when both the captchaId and captchaImage values are
                // present.
                if (!TextUtils.isEmpty(feasibility) && !TextUtils.isEmpty(authCodeBitmap)) {
                    TaskExecutor.post(new ShowSmsCountdownTask(this, "PhoneBindHelper[getSmsCodeSendCallback#callback]", TaskPriority.UI,captcha));
                }
            } else if (result.code != 180) {
                // Code 179 shows the server message, then closes the hosting activity if it is
                // still attached.
                if (result.code == 179) {
                    cn.brivovia.account.login2.AccountUtils.showToast(result.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                    if (fragment.getActivity() != null && fragment.isAdded()) {
                        fragment.getActivity().finish();
                    }
                } else {
                    cn.brivovia.account.login2.AccountUtils.showToast(result.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                }
            } else {
                // Code 180 goes to the controller as a verification result instead of a toast.
                controller.onVerifyResult(result);
            }
        }

        // Reports the outcome with the result code, for example 12 after a wrong captcha.
        BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, result.code);
    }

}
