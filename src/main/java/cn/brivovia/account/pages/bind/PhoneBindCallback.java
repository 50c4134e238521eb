/*
 * Receives the results of the phone-bind request for one phone number. When the code is sent, it
 * opens the SMS-code page for that number with isNeedSendSmsCode false, so the page does not
 * request another code. A captcha token is stored on the fragment, and a verify result is handed
 * back to the fragment together with the same number.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;

import cn.brivovia.account.callback.PhoneBindCallbackApi;
import cn.brivovia.account.core.net.ApiResult;

final class PhoneBindCallback implements PhoneBindCallbackApi {
    final PhoneBindDialogFragment fragment;
    final String phoneNumber;

    PhoneBindCallback(PhoneBindDialogFragment phoneBindDialogFragment, String phoneNumber) {
        this.fragment = phoneBindDialogFragment;
        this.phoneNumber = phoneNumber;
    }

    @Override // cn.brivovia.account.callback.PhoneBindCallbackApi
    public final void onSmsCodeSent() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", this.phoneNumber);
        bundle.putBoolean("isNeedSendSmsCode", false);
        Bundle pageBundle = new Bundle();
        pageBundle.putBundle("args", bundle);
        // Arguments go under "args", as with the other page launches in this package.
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().startFragment(PhoneBindSMSCodeDialogFragment.class.getName(), pageBundle);
    }

    @Override // cn.brivovia.account.callback.PhoneBindCallbackApi
    public final void onCaptchaToken(String token) {
        this.fragment.captchaToken = token;
    }

    @Override // cn.brivovia.account.callback.PhoneBindCallbackApi
    public final void onVerifyResult(ApiResult apiResult) {
        this.fragment.handleVerifyResult(apiResult, this.phoneNumber);
    }
}
