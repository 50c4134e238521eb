/*
 * Sends, or resends, the SMS code for the fragment's phone number. It also handles the confirm
 * button while the captcha section is showing. It restarts the countdown, checks the number, and
 * requires captcha text only when the captcha is visible. It then calls SmsSender.sendSmsCode with
 * the security token, session token and captcha; SendSmsCallback shows the loading dialog and
 * handles the result.
 */
package cn.brivovia.account.pages.bind;

import android.view.View;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.account.common.SmsSender;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class ResendClickListener implements View.OnClickListener {

    final PhoneBindSMSCodeDialogFragment fragment;

    ResendClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The countdown restarts before validation, so the button is disabled even when a toast
        // rejects the input.
        fragment.startCountdown();
        BindStatManager.getInstance().recordStat("where", 7);
        String phoneNumber = fragment.phoneNumber;
        boolean isValidPhoneNumber = PhoneValidator.isValid(phoneNumber);
        if (isValidPhoneNumber) {
            String captchaCode = fragment.captchaEdit.getText().toString();
            // With the captcha hidden, whatever text the field holds, possibly empty, is sent
            // unchecked.
            if (fragment.captchaLayout.isShown() && StringUtils.isCaptchaEmpty(captchaCode)) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.input_graphical_verification_code), AccountUtils.ToastType.SIGH);

            } else {
                String apiToken = PhoneBindHelper.getSecurityToken();
                // Null until a captcha mismatch leads SessionTokenCallback to store a token.
                String sessionToken = fragment.sessionToken;

                LoadingDialog loadingDialog = LoadingDialogs.create(fragment.getActivity(), fragment.mApp.getString(R.string.send_verification_code_messages));
                SmsSender.sendSmsCode(apiToken, phoneNumber, true, sessionToken, captchaCode, new SendSmsCallback(fragment, loadingDialog));
            }
        } else {
            AccountUtils.showToast(fragment.mApp.getString(R.string.phone_number_error), AccountUtils.ToastType.SIGH);

        }
    }
}
