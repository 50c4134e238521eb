/*
 * Lets the Enter key on the captcha field send the SMS code, with the same steps as
 * ResendClickListener. It restarts the countdown and checks the phone number. When the captcha
 * section is visible it also requires captcha text. It then calls SmsSender.sendSmsCode, and
 * SendSmsCallback handles the loading dialog and the result.
 */
package cn.brivovia.account.pages.bind;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.account.common.SmsSender;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class CaptchaKeyListener implements View.OnKeyListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    CaptchaKeyListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, and a repeat count of 0 limits this to the first
        // press. A held Enter key or the matching key-up therefore cannot send more than once.
        if ((event.getAction() == 0) && (event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//回车发送短信验证码
            // The countdown starts before any check, so the send button is disabled even when a
            // toast below rejects the input.
            fragment.startCountdown();
            BindStatManager.getInstance().recordStat("where", 7);
            String phoneNumber = fragment.phoneNumber;
            boolean isValidPhoneNumber = PhoneValidator.isValid(phoneNumber);
            if (isValidPhoneNumber) {
                String captchaCode = fragment.captchaEdit.getText().toString();
                // Captcha text is required only while the captcha section is visible. Otherwise
                // the possibly empty text is sent as it is.
                if (fragment.captchaLayout.isShown() && StringUtils.isCaptchaEmpty(captchaCode)) {
                    AccountUtils.showToast(fragment.mApp.getString(R.string.input_graphical_verification_code), AccountUtils.ToastType.SIGH);

                } else {
                    String apiToken = PhoneBindHelper.getSecurityToken();
                    // sessionToken stays null until SessionTokenCallback stores a token after a
                    // captcha refresh.
                    String sessionToken = fragment.sessionToken;

                    LoadingDialog loadingDialog = LoadingDialogs.create(fragment.getActivity(), fragment.mApp.getString(R.string.send_verification_code_messages));
                    // The loading dialog is only created here. SendSmsCallback shows it in
                    // onPrepare and dismisses it in onComplete.
                    SmsSender.sendSmsCode(apiToken, phoneNumber, true, sessionToken, captchaCode, new SendSmsCallback(fragment, loadingDialog));
                }
            } else {
                AccountUtils.showToast(fragment.mApp.getString(R.string.phone_number_error), AccountUtils.ToastType.SIGH);

            }
            // Enter is consumed whatever the outcome, so the field does not also act on it. Any
            // other key returns false and is handled normally.
            return true;
        }
        return false;
    }
}
