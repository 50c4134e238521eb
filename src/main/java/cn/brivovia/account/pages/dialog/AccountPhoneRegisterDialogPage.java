/*
 * Collects a phone number for registration and asks for an SMS code for it, showing a tip from the
 * caller when the arguments carry one. The send button and submitRegister both lead to submit.
 * Submit validates the number and adds the captcha text only while the captcha step is shown. It
 * then hands the request to AuthSubmitter with a PhoneRegisterCallback and a loading dialog.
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
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import jiuyou.lt.R;

/**
 * Phone register as a dialog, first step: the number gets an SMS code (with a captcha step when
 * the server asks for one), then the code dialog opens.
 */
@StatTag(value = "账号手机注册框")
public class AccountPhoneRegisterDialogPage extends BaseAccountDialogFragment {
    EditText phoneEdit;
    /** the field focused after a refused number */
    EditText codeView;
    LinearLayout captchaView;
    /** the captcha step */
    View smsEnterLayout;
    private EditText captchaEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_phone_register_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.phone_register);
        phoneEdit = (EditText) findViewById(R.id.account_phoneregister_phone_edittext);
        // codeView is only an alias of the phone field here, so focusing it after a refused number
        // focuses the phone field.
        codeView = phoneEdit;
        smsEnterLayout = findViewById(R.id.account_sms_enter_layout);
        captchaView = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // The captcha step starts hidden, and submit reads the captcha only while this layout is
        // shown.
        smsEnterLayout.setVisibility(View.GONE);
        // the caller's tip (why the page opened) in the page's info line
        FragmentArgs args = (FragmentArgs) getBundleArguments().getParcelable("args");
        // Only a non-empty data string replaces the info line; otherwise the layout's own text
        // stays.
        if (args != null && !TextUtils.isEmpty(args.data)) {
            ((TextView) findViewById(R.id.account_login_info)).setText(args.data);
        }
        phoneEdit.setOnKeyListener(new PhoneRegisterKeyListener(this));
        captchaEdit.setOnKeyListener(new PhoneRegisterEnterKeyListener(this));
        findViewById(R.id.account_smscode_submit_button).setOnClickListener(this);
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(3, 1, false);
        TaskExecutor.post(new FocusEmptyPhoneFieldTask(this, "AccountPhoneRegisterDialogPage[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the submit button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.account_smscode_submit_button) {
            submit();
        }
    }

    /** Sends the SMS code to the number (with the captcha when its step is shown). */
    final void submit() {
        String phone = phoneEdit.getText().toString().trim();
        // The trimmed number must pass PhoneValidator; otherwise a toast is shown and nothing is
        // sent.
        if (!PhoneValidator.isValid(phone)) {
            cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.phone_number_error), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            return;
        }
        // The captcha depends on smsEnterLayout, not captchaView, and is not checked for
        // emptiness. A shown but empty field sends "", and a hidden step sends null.
        String captcha = smsEnterLayout.isShown() ? captchaEdit.getText().toString() : null;
        LoadingDialogs.hideKeyboard(phoneEdit);
        // The callback also receives the number and the loading dialog created here.
        AuthSubmitter.sendSmsCode(phone, captcha, new PhoneRegisterCallback(this,
                LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
    }

    /** Enter in the captcha field sends again. */
    final void submitRegister() {
        submit();
    }
}
