/*
 * Second page of phone register: it shows the number passed in, takes the SMS code, and submits
 * it. The resend button is gated by a java.util.Timer: startCountdown disables it and schedules
 * ticks, each tick is handed on as a UI-priority task, and onCountdownFinished re-enables it.
 * stopTimer runs on register success and when the view is destroyed, so ticks stop with the page.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import java.util.Timer;

import jiuyou.lt.R;

/**
 * Phone register, second step: the SMS code sent to the phone registers it and logs in. The code
 * can be sent again once the countdown has ended.
 */
@StatTag(value = "账号短信验证码注册页面")
public class AccountSMSCodeRegisterFragment extends BaseAccountFragment implements View.OnClickListener {
    EditText codeInput;
    Button sendButton;
    /** the captcha section */
    View rootView;
    /**
     * Reset to 60 by each startCountdown; the timer fires once a second.
     */
    int countdown = 60;
    String phone = "";
    private EditText captchaEdit;
    private Timer timer;

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_smscode_register_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle(getString(R.string.phone_register));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getBundleArguments();
        FragmentArgs args = bundle != null ? (FragmentArgs) bundle.getParcelable("fragment_args") : null;
        // No arguments or no data gives an empty number, never null.
        phone = args != null && args.data != null ? args.data : "";
        ((TextView) findViewById(R.id.account_smscodelogin_phone_textview)).setText(getString(R.string.account_sms_sent_to, phone));
        codeInput = (EditText) findViewById(R.id.account_smscodelogin_smscode_edittext);
        sendButton = (Button) findViewById(R.id.account_smscodelogin_sendsmscode_button);
        rootView = findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // Stays hidden unless a captcha is asked for.
        rootView.setVisibility(View.GONE);
        sendButton.setOnClickListener(this);
        findViewById(R.id.account_smscodelogin_login_button).setOnClickListener(this);
        // The countdown begins as the page shows, so resend starts disabled.
        startCountdown();
        TaskExecutor.post(new SmsRegisterInputCheckTask(this, "AccountSMSCodeRegisterFragment[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taken once for both branches; null when the section is not shown on screen.
        String captcha = rootView.isShown() ? captchaEdit.getText().toString() : null;
        if (id == R.id.account_smscodelogin_login_button) {
            String code = codeInput.getText().toString().trim();
            // Only emptiness is checked; a wrong code is left for the server to reject.
            if (TextUtils.isEmpty(code)) {
                cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.input_verification_message_code), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                return;
            }
            AccountInfo info = new AccountInfo();
            info.account = phone;
            info.phoneNumber = phone;
            info.smsCode = code;
            info.captcha = captcha;
            // This is the same loginType 3 request the phone login page builds; only the callback
            // and the loading text set register apart.
            info.loginType = 3;
            LoadingDialogs.hideKeyboard(codeInput);
            AuthSubmitter.login(info, new SmsRegisterCallback(this, LoadingDialogs.create(getActivity(), getString(R.string.account_registering))));
        } else if (id == R.id.account_smscodelogin_sendsmscode_button) {
            // Restarting first keeps the button disabled while the new request is pending.
            startCountdown();
            AuthSubmitter.sendSmsCode(phone, captcha, new SmsRegisterSendCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
        }
    }

    private void startCountdown() {
        // Drops any earlier timer, so at most one ticks at a time.
        stopTimer();
        countdown = 60;
        sendButton.setEnabled(false);
        timer = new Timer();
        // Zero delay, so the first tick comes at once; later ones follow every 1000 ms on the
        // Timer thread.
        timer.schedule(new SmsRegisterCountdownTimer(this), 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so the next call finds nothing to cancel.
            timer = null;
        }
    }

    /** The code may be sent again. */
    final void onCountdownFinished() {
        stopTimer();
        sendButton.setText(R.string.resend_message);
        sendButton.setEnabled(true);
    }

    static void onTimerTick(AccountSMSCodeRegisterFragment fragment) {
        // Tick work is reposted at UI priority rather than done on the calling thread.
        TaskExecutor.post(new SmsRegisterCountdownTask(fragment, "AccountSMSCodeRegisterFragment[countdown]", TaskPriority.UI));
    }

    static void onRegisterSuccess(AccountSMSCodeRegisterFragment fragment) {
        // Ends the countdown once registering has worked.
        fragment.stopTimer();
    }

    @Override
    public void onDestroyView() {
        // Must come before the views go, or ticks would keep arriving for a page that is gone.
        stopTimer();
        super.onDestroyView();
    }
}
