/*
 * Handles the outcome of a UCID registration request; onPrepare and onComplete show and hide the
 * loading dialog. On success it packs the new UCID and the chosen password into JSON, passes them
 * as fragment arguments to the registration-success page and logs a signup stat. On failure it may
 * queue a UI task that shows the captcha, and it shows a toast. No login state is changed here.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.LoginType;

import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.util.DeviceUtils;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class UcidRegisterCallback implements AccountLoginCallback {

    final AccountUcidRegisterFragment fragment;
    final LoadingDialog loadingDialog;
    /**
     * The password the user registered with, forwarded to the success page.
     */
    final String password;

    UcidRegisterCallback(AccountUcidRegisterFragment accountUcidRegisterFragment, LoadingDialog loadingDialog, String password) {
        this.fragment = accountUcidRegisterFragment;
        this.loadingDialog = loadingDialog;
        this.password = password;
    }

    @Override
    public final void onResult(Object result, Object requestData) {
        // This stays 0 unless data is a JSON object that carries the flag.
        int isCheckCaptcha = 0;
        ApiResult apiResult = (ApiResult) result;
        if (apiResult.data instanceof JSONObject) {
            isCheckCaptcha = ((JSONObject) apiResult.data).optInt("isCheckCaptcha", 0);
        }
        if (apiResult.success) {
            // The success path expects data to be a JSON object holding ucid.
            String ucid = ((JSONObject) apiResult.data).optString("ucid");
            JSONObject argsJson = new JSONObject();
            try {
                argsJson.put("ucid", ucid);
                argsJson.put("password", this.password);
            } catch (JSONException e) {
            }
            // The JSON text travels in FragmentArgs.data, and the args are stored in the bundle
            // under fragment_args.
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = argsJson.toString();
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            this.fragment.startFragment(AccountUcidRegisterSuccFragment.class, bundle);
            StatAggregator.getInstance().addStatWithExtras("signupsuccess", "all_all", ucid, "zh");
            return;
        }
        // With no account yet, the captcha is keyed by the client id and the device id joined with
        // an underscore, and uses the Reg type.
        CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.fragment.captchaLayout, AccountConfig.getClientId() + "_" + DeviceUtils.getDeviceId(this.fragment.mApp), LoginType.Reg);
        // These captcha codes work as in the login callback: 13 and 12 toast "please enter the
        // captcha" and "wrong captcha", while isCheckCaptcha 1 alone shows the captcha with no
        // toast.
        if (apiResult.code == 13 || apiResult.code == 12 || isCheckCaptcha == 1) {
            TaskExecutor.execute(new UcidRegisterResultTask(this, "AccountUcidRegisterFragment[register]", TaskPriority.UI, captchaDecorator));
            if (apiResult.code == 13) {
                cn.brivovia.account.login2.AccountUtils.showToast("请输入验证码！", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            } else if (apiResult.code == 12) {
                cn.brivovia.account.login2.AccountUtils.showToast("验证码输入错误！", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            }
        } else if (apiResult.code == 101) {
            // Code 101 gets a fixed toast, "wrong password, please re-enter", instead of the
            // server message.
            cn.brivovia.account.login2.AccountUtils.showToast("密码错误，请重新输入", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        } else {
            cn.brivovia.account.login2.AccountUtils.showToast(apiResult.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        }
    }

    @Override
    public final void onPrepare() {
        LoadingDialogs.show(this.loadingDialog);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(this.loadingDialog);
    }
}
