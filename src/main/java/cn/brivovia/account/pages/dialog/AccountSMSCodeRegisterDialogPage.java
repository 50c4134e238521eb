/*
 * Second step of a phone register shown as a dialog. The phone number comes from the data of the
 * FragmentArgs parcel under "args", and the page submits it with the typed SMS code through
 * AuthSubmitter.login as login type 3. A Timer restarted by startCountdown keeps the resend button
 * disabled until onCountdownFinished re-enables it. postCountdownTick hands each tick to a posted
 * UI-priority task. The captcha text goes with both requests only while its section is visible,
 * and switchCaptchaMode toggles that section through another posted UI task.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.util.Timer;

import jiuyou.lt.R;

/**
 * Phone register as a dialog, second step: the SMS code sent to the phone registers it and logs
 * in; a captcha step is shown when the server asks for one.
 */
@StatTag(value = "账号短信验证码注册框")
public class AccountSMSCodeRegisterDialogPage extends BaseAccountDialogFragment {
    EditText smsCodeEdit;
    /** the captcha text field */
    EditText captchaEdit;
    Button resendButton;
    LinearLayout captchaView;
    /** the captcha section */
    LinearLayout captchaLayout;
    /**
     * Seconds left before a resend is allowed; startCountdown puts it back to 60 every time it
     * runs.
     */
    int countdown = 60;
    /**
     * Stays an empty string when the bundle, the parcel or its data is missing, and is then shown
     * and sent as it is.
     */
    private String phone = "";
    /**
     * The running countdown timer, or null when none runs; cancelTimer cancels it and clears the
     * reference.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused if the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_smscode_register_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.phone_register);
        Bundle bundle = getBundleArguments();
        FragmentArgs args = bundle != null ? (FragmentArgs) bundle.getParcelable("args") : null;
        phone = args != null && args.data != null ? args.data : "";
        ((TextView) findViewById(R.id.account_smscodelogin_phone_textview)).setText(getString(R.string.account_sms_sent_to, phone));
        smsCodeEdit = (EditText) findViewById(R.id.account_smscodelogin_smscode_edittext);
        resendButton = (Button) findViewById(R.id.account_smscodelogin_sendsmscode_button);
        captchaView = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        // captchaLayout and captchaView point to the same view, so hiding or showing one does the
        // same to the other.
        captchaLayout = captchaView;
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // The captcha starts hidden, so a submit before the captcha step sends a null captcha.
        captchaView.setVisibility(View.GONE);
        resendButton.setOnClickListener(this);
        findViewById(R.id.account_smscodelogin_login_button).setOnClickListener(this);
        // The countdown starts as soon as the view is built, so resend is disabled when the dialog
        // first appears.
        startCountdown();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // isShown is false when the section or any parent is hidden, so the captcha is null unless
        // it is really visible; the value is read once for both buttons.
        String captcha = captchaView.isShown() ? captchaEdit.getText().toString() : null;
        if (id == R.id.account_smscodelogin_login_button) {
            String code = smsCodeEdit.getText().toString().trim();
            // Only a code that is blank after trimming is refused; the page makes no length or
            // format check.
            if (TextUtils.isEmpty(code)) {
                cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.input_verification_message_code), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                return;
            }
            AccountInfo info = new AccountInfo();
            // The phone fills both the account and the phone number fields of the login request.
            info.account = phone;
            info.phoneNumber = phone;
            info.smsCode = code;
            info.captcha = captcha;
            info.loginType = 3;
            TaskExecutor.post(new HideRegisterKeyboardTask(this, "AccountSMSCodeRegisterDialogPage[login]", TaskPriority.UI));
            AuthSubmitter.login(info, new SmsRegisterCallback(this, LoadingDialogs.create(getActivity(), getString(R.string.account_registering))));
        } else if (id == R.id.account_smscodelogin_sendsmscode_button) {
            // The countdown restarts before the request, so the button is disabled at once and
            // further taps do nothing until the countdown ends.
            startCountdown();
            AuthSubmitter.sendSmsCode(phone, captcha, new SmsCodeRegisterCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
        }
    }

    private void startCountdown() {
        // Any running timer is cancelled first, so two timers never tick at the same time.
        cancelTimer();
        countdown = 60;
        resendButton.setEnabled(false);
        timer = new Timer();
        // Delay 0 and period 1000 ms: the first tick runs at once, then one runs each second on
        // the Timer's own thread.
        timer.schedule(new SmsCodeResendTimer(this), 0, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** The countdown ended: the code may be sent again. */
    final void onCountdownFinished() {
        cancelTimer();
        resendButton.setText(R.string.resend_message);
        resendButton.setEnabled(true);
    }

    /** Called on the timer's thread each second. */
    final void postCountdownTick() {
        TaskExecutor.post(new SmsCodeCountdownTask(this, "AccountSMSCodeRegisterDialogPage[countdown]", TaskPriority.UI));
    }

    /**
     * Stops the countdown after a successful register, so no more ticks are posted.
     */
    static void onRegisterSuccess(AccountSMSCodeRegisterDialogPage page) {
        page.cancelTimer();
    }

    /** Shows the captcha step (true) or the SMS code step (false). */
    static void switchCaptchaMode(AccountSMSCodeRegisterDialogPage page, boolean captcha) {
        TaskExecutor.post(new SmsRegisterViewSwitchTask(page, "AccountSMSCodeRegisterDialogPage[switchCaptchaMode]", TaskPriority.UI, captcha));
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view is torn down, so no ticks are posted after the view
        // is gone.
        cancelTimer();
        super.onDestroyView();
    }
}
