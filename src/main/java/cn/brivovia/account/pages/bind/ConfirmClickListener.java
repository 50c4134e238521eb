/*
 * Handles taps on the confirm button of the SMS bind dialog. While the captcha section is visible,
 * the tap goes to ResendClickListener to request an SMS code. Otherwise it checks the phone
 * number, then the SMS code, stopping at the first failure with a toast. It then submits an
 * SmsBindTask carrying the security token and code, and SmsBindCallback receives the fragment and
 * the loading dialog.
 */
package cn.brivovia.account.pages.bind;

import android.view.View;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.account.common.SmsBindTask;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class ConfirmClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    ConfirmClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.captchaLayout.isShown()) {
            //(2)如果需要图形验证码,则必须先输入图形验证码,此时按钮显示"发送短信验证码",按钮点击之后,才能发送短信验证码.随后可以输入短信验证码,完成并绑定
            ResendClickListener listener = new ResendClickListener(fragment);
            // Delegating reuses the resend path unchanged, including restarting the countdown and
            // validating the captcha.
            listener.onClick(v);
        } else {
            //(1)如果不需要图形验证码,则直接输入短信验证码,完成绑定
            BindStatManager.getInstance().recordStat("where", 10);
            // The number is not typed on this page; it comes from the fragment arguments read in
            // onViewCreated.
            String phoneNumber = fragment.phoneNumber;
            boolean isValidPhoneNumber = PhoneValidator.isValid(phoneNumber);
            if (!isValidPhoneNumber) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.phone_number_error), AccountUtils.ToastType.SIGH);
                return;
            }
            String smsCode = fragment.smsCodeEdit.getText().toString();
            if (StringUtils.isSmsCodeEmpty(smsCode)) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.input_verification_message_code), AccountUtils.ToastType.SIGH);
                return;
            }
            // A missing captcha field is read as empty text rather than throwing.
            String captchaCode = fragment.captchaEdit == null ? "" : fragment.captchaEdit.getText().toString();
            if (fragment.captchaLayout.isShown() && StringUtils.isCaptchaEmpty(captchaCode)) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.input_graphical_verification_code), AccountUtils.ToastType.SIGH);
                return;
            }
            String apiToken = PhoneBindHelper.getSecurityToken();
            LoadingDialog loadingDialog = LoadingDialogs.create(fragment.getActivity(), fragment.mApp.getString(R.string.easily_binding));
            // The request runs as a background task at the higher level. The loading dialog is
            // passed to SmsBindCallback rather than shown here.
            SmsBindTask bindTask = new SmsBindTask(TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, new SmsBindCallback(fragment, loadingDialog),
                    apiToken, smsCode);
            TaskExecutor.submit(bindTask);
            // The stat is recorded right after submission, so it counts attempts, not successful
            // binds. The "_sdbd" suffix separates it from the "_yjbd" stats of the one-key dialog.
            StatAggregator.getInstance().addStat("btn_bindphone", PhoneBindHelper.getPendingAccount() + "_sdbd");

        }

    }
}
