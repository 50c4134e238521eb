/*
 * Runs the SMS code step of a phone login as a dialog. The number comes in the arguments, the user
 * types the code, and login goes through AuthSubmitter with login type 3. A java.util.Timer drives
 * a 60-second countdown that keeps the resend button disabled, and its ticks are handed to
 * TaskExecutor. The timer is cancelled on restart, on stop, on login success and when the view is
 * destroyed. switchCaptchaMode changes between the code and captcha steps through a posted task.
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
 * Phone login as a dialog, second step: the SMS code sent to the phone logs in (a new phone gets
 * an account); a captcha step is shown when the server asks for one.
 */
@StatTag(value = "账号短信验证码登录框")
public class AccountSMSCodeLoginDialogPage extends BaseAccountDialogFragment {
    EditText smsCodeEdit;
    /** the captcha text field */
    EditText captchaEdit;
    Button codeView;
    LinearLayout captchaView;
    /**
     * Seconds left before resend is allowed; reset to 60 each time a countdown starts.
     */
    int countdownSeconds = 60;
    private String phone = "";
    /**
     * Null when no countdown runs. A cancelled Timer cannot be scheduled again, so each start
     * makes a new one.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_smscode_login_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_phone_login);
        Bundle bundle = getBundleArguments();
        FragmentArgs args = bundle != null ? (FragmentArgs) bundle.getParcelable("args") : null;
        // Missing arguments or data leave the number empty; it is still shown and used as the
        // account.
        phone = args != null && args.data != null ? args.data : "";
        ((TextView) findViewById(R.id.account_smscodelogin_phone_textview)).setText(getString(R.string.account_sms_sent_to, phone));
        smsCodeEdit = (EditText) findViewById(R.id.account_smscodelogin_smscode_edittext);
        codeView = (Button) findViewById(R.id.account_smscodelogin_sendsmscode_button);
        captchaView = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        captchaView.setVisibility(View.GONE);
        codeView.setOnClickListener(this);
        findViewById(R.id.account_smscodelogin_login_button).setOnClickListener(this);
        // Counting starts at once, so resend is off from the moment the page shows.
        startCountdown();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Read before the branch, so login and resend both send the captcha while its row is shown
        // and null otherwise.
        String captcha = captchaView.isShown() ? captchaEdit.getText().toString() : null;
        if (id == R.id.account_smscodelogin_login_button) {
            String code = smsCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.input_verification_message_code), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                return;
            }
            AccountInfo info = new AccountInfo();
            info.account = phone;
            info.phoneNumber = phone;
            info.smsCode = code;
            info.captcha = captcha;
            info.loginType = 3;
            // Keyboard hiding is posted at UI priority, while the login request starts right away.
            TaskExecutor.post(new HideKeyboardTask(this, "AccountSMSCodeLoginDialogPage[login]", TaskPriority.UI));
            AuthSubmitter.login(info, new SmsLoginCallback(this, LoadingDialogs.create(getActivity(), getString(R.string.login_loading_tips))));
        } else if (id == R.id.account_smscodelogin_sendsmscode_button) {
            // The countdown restarts before the send, so the button is disabled at once and a
            // second tap cannot fire another send.
            startCountdown();
            AuthSubmitter.sendSmsCode(phone, captcha, new SmsLoginCodeSendCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
        }
    }

    private void startCountdown() {
        // Cancelling first means only one timer ticks, even on a resend before the last countdown
        // ended.
        cancelTimer();
        countdownSeconds = 60;
        codeView.setEnabled(false);
        timer = new Timer();
        // The first tick comes at once, then one every 1000 ms, on the Timer's own thread rather
        // than the UI thread.
        timer.schedule(new CountdownTimerTask(this), 0, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** The countdown ended: the code may be sent again. */
    final void stopCountdown() {
        cancelTimer();
        codeView.setText(R.string.resend_message);
        codeView.setEnabled(true);
    }

    static void onTimerTick(AccountSMSCodeLoginDialogPage page) {
        // Each tick is passed on as a UI-priority task instead of changing views from the timer
        // thread.
        TaskExecutor.post(new ResendCountdownTask(page, "AccountSMSCodeLoginDialogPage[countdown]", TaskPriority.UI));
    }

    static void onLoginSuccess(AccountSMSCodeLoginDialogPage page) {
        page.cancelTimer();
    }

    /** Shows the captcha step (true) or the SMS code step (false). */
    static void switchCaptchaMode(AccountSMSCodeLoginDialogPage page, boolean captcha) {
        TaskExecutor.post(new SwitchSmsLoginModeTask(page, "AccountSMSCodeLoginDialogPage[switchCaptchaMode]", TaskPriority.UI, captcha));
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks before the views go away.
        cancelTimer();
        super.onDestroyView();
    }
}
