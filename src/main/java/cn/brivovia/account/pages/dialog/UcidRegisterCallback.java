/*
 * Handles the result of a UCID registration and shows a loading dialog around the request. On
 * success it reads the new ucid from the response and packs it into a JSON string with the
 * password given to the constructor. It then opens AccountUcidRegisterSuccDialogPage with that
 * string and records a signupsuccess stat. On failure, a captcha-related code or isCheckCaptcha of
 * 1 schedules RegisterSubmitTask to show the captcha, and any other code only shows a toast.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.util.DeviceUtils;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class UcidRegisterCallback implements AccountLoginCallback {
    final AccountUcidRegisterDialogPage page;
    final LoadingDialog loadingDialog;
    final String password;

    UcidRegisterCallback(AccountUcidRegisterDialogPage accountUcidRegisterDialogPage, LoadingDialog dialog, String password) {
        this.page = accountUcidRegisterDialogPage;
        this.loadingDialog = dialog;
        this.password = password;
    }

    @Override
    public final void onResult(Object t, Object data) {
        // i holds isCheckCaptcha, and stays 0 when the data is not a JSONObject.
        int i = 0;
        String ucid;
        JSONObject jSONObject;
        ApiResult apiResult = (ApiResult) t;
        if (apiResult.data instanceof JSONObject) {
            jSONObject = (JSONObject) apiResult.data;
        } else {
            jSONObject = null;
        }

        if (jSONObject != null) {
            i = jSONObject.optInt("isCheckCaptcha", 0);
        }
        if (apiResult.success) {
            // On success, data must be a JSONObject, because here it is cast without the
            // instanceof check used above. optString gives "" when the response has no ucid.
            ucid = ((JSONObject) apiResult.data).optString("ucid");
            JSONObject jSONObject2 = new JSONObject();
            // If put fails, the catch keeps whatever keys were already added, and navigation still
            // goes ahead.
            try {
                jSONObject2.put("ucid", ucid);
                jSONObject2.put("password", this.password);
            } catch (JSONException e) {
            }
            FragmentArgs fragmentArgs = new FragmentArgs();
            // The next page receives this JSON text under the "args" key, for instance with keys
            // ucid "123" and password "abc".
            fragmentArgs.data = jSONObject2.toString();
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", fragmentArgs);
            Framework.getInstance().getNavigator().startFragment(AccountUcidRegisterSuccDialogPage.class.getName(), bundle, false, 2);
            StatAggregator.getInstance().addStatWithExtras("signupsuccess", "all_all", ucid, "zh");
            return;
        }
        // On failure the ucid variable is reused for the captcha key. That key is the client id
        // and the device id joined by "_", for example "client_device".
        ucid = AccountConfig.getClientId() + "_" + DeviceUtils.getDeviceId(BrivoViaClientApplication.getInstance());
        // The decorator works on submitContainer, which RegisterSubmitTask makes visible, and uses
        // the Reg captcha type.
        CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.page.submitContainer, ucid, LoginType.Reg);
        // Codes 13 and 12 also show a fixed toast, asking for the captcha or reporting a wrong
        // one. When only the flag is set, the captcha is shown with no toast.
        if (apiResult.code == 13 || apiResult.code == 12 || i == 1) {
            TaskExecutor.execute(new RegisterSubmitTask(this, "AccountUcidRegisterDialogPage[callback]", TaskPriority.UI, captchaDecorator, ucid));
            if (apiResult.code == 13) {
                AccountUtils.showToast("请输入验证码！", AccountUtils.ToastType.SIGH);
            } else if (apiResult.code == 12) {
                AccountUtils.showToast("验证码输入错误！", AccountUtils.ToastType.SIGH);
            }
        } else if (apiResult.code == 101) {
            // Code 101 shows a fixed message asking for the password again instead of the server's
            // text.
            AccountUtils.showToast("密码错误，请重新输入", AccountUtils.ToastType.SIGH);
        } else {
            AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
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
