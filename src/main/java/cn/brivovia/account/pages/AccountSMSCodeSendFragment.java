/*
 * First page of phone login: it takes a number, asks the server for an SMS code, and can show a
 * captcha straight away. onViewCreated binds the views, prefills the number from the arguments
 * (plain text or JSON), and posts a captcha task when arg1 asks for one. onClick validates the
 * number and sends it, with the captcha only while the captcha section is visible.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brivovia.account.BaseAccountFragment;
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
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * Phone login, first step: the phone number gets an SMS code (with a captcha when the server asks
 * for one), then the code page opens.
 */
@StatTag(value = "账号短信验证码发送页面")
public class AccountSMSCodeSendFragment extends BaseAccountFragment implements View.OnClickListener {
    EditText phoneInput;
    LinearLayout captchaLayout;
    private EditText captchaEdit;

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_smscode_send_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle(getString(R.string.account_phone_login));
        toolBarController.setClickListener(new SmsSendBackClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = (EditText) findViewById(R.id.account_smscodesend_phone_edittext);
        captchaLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // Hidden at start; onClick sends a captcha only while this section is visible.
        captchaLayout.setVisibility(View.GONE);
        findViewById(R.id.account_smscodesend_send_button).setOnClickListener(this);
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 1, false);

        // the phone (plain, or JSON {"phonenum"}) and arg1 1 when a captcha is needed
        Bundle bundle = getBundleArguments();
        FragmentArgs args = bundle != null ? (FragmentArgs) bundle.getParcelable("fragment_args") : null;
        // No arguments or empty data leave the field blank and skip the captcha task.
        if (args != null && !TextUtils.isEmpty(args.data)) {
            String phone = args.data;
            // A leading brace means JSON: the phonenum value is used, optString gives an empty
            // string when the key is missing, and unparsable JSON also gives an empty string
            // rather than the raw text.
            if (phone.startsWith("{")) {
                try {
                    phone = new JSONObject(phone).optString("phonenum");
                } catch (Exception e) {
                    phone = "";
                }
            }
            phoneInput.setText(phone);
            // arg1 of 1 asks for a captcha now: the posted task gets a decorator bound to the
            // captcha section, the number and the send-code type.
            if (args.arg1 == 1) {
                TaskExecutor.post(new SendSmsCodeTask(this, "AccountSMSCodeSendFragment[initView]", TaskPriority.DEFAULT,
                        new CaptchaDecorator(captchaLayout, phone, LoginType.SendSmsCode)));
            }
        }
        // Posted whatever the arguments were.
        TaskExecutor.post(new SmsSendInputCheckTask(this, "AccountSMSCodeSendFragment[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_smscodesend_send_button) {
            String phone = phoneInput.getText().toString().trim();
            // A bad number ends with a toast and no request.
            if (!PhoneValidator.isValid(phone)) {
                cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.phone_number_error), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                return;
            }
            // isShown also needs every ancestor to be visible; otherwise null is sent.
            String captcha = captchaLayout.isShown() ? captchaEdit.getText().toString() : null;
            LoadingDialogs.hideKeyboard(phoneInput);
            // The loading dialog is made before sending and handed to the callback with the
            // number.
            AuthSubmitter.sendSmsCode(phone, captcha, new SmsCodeSendCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
        }
    }
}
