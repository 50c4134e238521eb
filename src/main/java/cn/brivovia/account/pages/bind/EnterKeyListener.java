/*
 * Lets Enter on the SMS code field submit the bind directly, with the same checks and SmsBindTask
 * submission as the non-captcha branch of ConfirmClickListener. Unlike the button, it never hands
 * off to the send-code path, even while the captcha section is showing. It blocks on empty captcha
 * text instead.
 */
package cn.brivovia.account.pages.bind;

import android.view.KeyEvent;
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

final class EnterKeyListener implements View.OnKeyListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    EnterKeyListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, and a repeat count of 0 allows only the first press.
        // Key-ups and held keys therefore cannot submit the bind twice.
        if ((event.getAction() == 0) && (event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//回车响应绑定操作
            BindStatManager.getInstance().recordStat("where", 10);
            String phoneNumber = fragment.phoneNumber;
            boolean isValidPhoneNumber = PhoneValidator.isValid(phoneNumber);
            if (!isValidPhoneNumber) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.phone_number_error), AccountUtils.ToastType.SIGH);
                // Returning true after a failed check still consumes Enter, so the field does not
                // also process it.
                return true;
            }
            String smsCode = fragment.smsCodeEdit.getText().toString();
            if (StringUtils.isSmsCodeEmpty(smsCode)) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.input_verification_message_code), AccountUtils.ToastType.SIGH);
                return true;
            }
            String captchaCode = fragment.captchaEdit == null ? "" : fragment.captchaEdit.getText().toString();
            // The captcha text only gates submission here; it is not passed to SmsBindTask.
            if (fragment.captchaLayout.isShown() && StringUtils.isCaptchaEmpty(captchaCode)) {
                AccountUtils.showToast(fragment.mApp.getString(R.string.input_graphical_verification_code), AccountUtils.ToastType.SIGH);
                return true;
            }
            String apiToken = PhoneBindHelper.getSecurityToken();
            LoadingDialog loadingDialog = LoadingDialogs.create(fragment.getActivity(), fragment.mApp.getString(R.string.easily_binding));
            // SmsBindCallback gets the loading dialog and the fragment and handles the outcome of
            // the background bind.
            SmsBindTask bindTask = new SmsBindTask(TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, new SmsBindCallback(fragment, loadingDialog),
                    apiToken, smsCode);
            TaskExecutor.submit(bindTask);
            // The same attempt stat as the confirm button, so Enter and tap submissions are
            // counted together.
            StatAggregator.getInstance().addStat("btn_bindphone", PhoneBindHelper.getPendingAccount() + "_sdbd");

            return true;
        }

        // Every other key, and every key-up, falls through so normal typing in the field still
        // works.
        return false;
    }
}
