/*
 * First step of the phone login dialog. It reads a phone number, checks it with PhoneValidator and
 * asks AuthSubmitter to send an SMS code, passing the result to SmsCodeSendCallback. The field can
 * be prefilled from the "args" FragmentArgs, as plain text or as a JSON object. When arg1 of that
 * parcel is 1, a CaptchaDecorator opens the captcha section at start. The captcha text goes with
 * the request only while that section is visible.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * Phone login as a dialog, first step: the number gets an SMS code (with a captcha when the server
 * asks for one), then the code dialog opens.
 */
@StatTag(value = "账号短信验证码发送框")
public class AccountSMSCodeSendDialogPage extends BaseAccountDialogFragment {
    EditText inputEditText;
    LinearLayout captchaLayout;
    private EditText captchaEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_smscode_send_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_phone_login);
        inputEditText = (EditText) findViewById(R.id.account_smscodesend_phone_edittext);
        captchaLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // The captcha section stays hidden until a CaptchaDecorator shows it.
        captchaLayout.setVisibility(View.GONE);
        findViewById(R.id.account_smscodesend_send_button).setOnClickListener(this);
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 1, false);

        Bundle bundle = getBundleArguments();
        FragmentArgs args = bundle != null ? (FragmentArgs) bundle.getParcelable("args") : null;
        if (args != null && !TextUtils.isEmpty(args.data)) {
            String phone = args.data;
            // Data that starts with "{" is read as JSON; for example {"phonenum":"123"} puts 123
            // in the field.
            if (phone.startsWith("{")) {
                try {
                    // optString returns an empty string when the key is missing, so a JSON object
                    // without phonenum leaves the field empty instead of failing.
                    phone = new JSONObject(phone).optString("phonenum");
                } catch (Exception e) {
                    // Malformed JSON also leaves the field empty, so the raw text is never shown.
                    phone = "";
                }
            }
            inputEditText.setText(phone);
            // The captcha is set up for the prefilled number, even when JSON parsing left that
            // number empty.
            if (args.arg1 == 1) {
                new CaptchaDecorator(captchaLayout, phone, LoginType.SendSmsCode).show();
            }
        }
        // Focus is handled by a posted task, so it runs after the setup above.
        TaskExecutor.post(new SmsCodeFocusCheckTask(this, "AccountSMSCodeSendDialogPage[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.account_smscodesend_send_button) {
            String phone = inputEditText.getText().toString().trim();
            // The number is trimmed before it is checked, so spaces around a valid number do not
            // cause a refusal.
            if (!PhoneValidator.isValid(phone)) {
                cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.phone_number_error), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                return;
            }
            // The value is null rather than an empty string when the section is not visible.
            String captcha = captchaLayout.isShown() ? captchaEdit.getText().toString() : null;
            // The keyboard is hidden before the loading dialog is created.
            LoadingDialogs.hideKeyboard(inputEditText);
            AuthSubmitter.sendSmsCode(phone, captcha, new SmsCodeSendCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
        }
    }
}
