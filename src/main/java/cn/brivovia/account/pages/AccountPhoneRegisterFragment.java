/*
 * Collects a phone number for registering and asks the server to text it a code. onViewCreated
 * binds the views, hides the captcha section, shows the caller's tip and posts a check task;
 * onClick then validates the number, takes a captcha only while that section is visible, and hands
 * the request and a loading dialog to a callback. The captcha section's visibility is the state
 * the two methods share.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import jiuyou.lt.R;

/**
 * Phone register, first step: the phone number gets an SMS code (with a captcha when the server
 * asks for one), then the code page opens.
 */
@StatTag(value = "账号手机注册页面")
public class AccountPhoneRegisterFragment extends BaseAccountFragment implements View.OnClickListener {
    EditText phoneEdit;
    /** the captcha section */
    View rootView;
    private EditText captchaEdit;

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_phone_register_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle(getString(R.string.phone_register));
        toolBarController.setClickListener(new PhoneRegisterTitleListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = (EditText) findViewById(R.id.account_phoneregister_phone_edittext);
        rootView = findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // Starts hidden; while it stays hidden, onClick sends a null captcha.
        rootView.setVisibility(View.GONE);
        // the caller's tip (why the page opened) in the page's info line
        FragmentArgs args = (FragmentArgs) getBundleArguments().getParcelable("fragment_args");
        // Missing args or empty data leave the layout's own text in place.
        if (args != null && !TextUtils.isEmpty(args.data)) {
            ((TextView) findViewById(R.id.account_login_info)).setText(args.data);
        }
        findViewById(R.id.account_smscode_submit_button).setOnClickListener(this);
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(3, 1, false);
        // Posted only after the views are bound, since the task is handed this fragment.
        TaskExecutor.post(new PhoneRegisterEmptyCheckTask(this, "AccountPhoneRegisterFragment[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_smscode_submit_button) {
            String phone = phoneEdit.getText().toString().trim();
            // An invalid number stops here with a toast and no request.
            if (!PhoneValidator.isValid(phone)) {
                cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.phone_number_error), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                return;
            }
            // isShown needs the section and every ancestor to be visible, so a hidden section
            // gives null rather than stale typed text.
            String captcha = rootView.isShown() ? captchaEdit.getText().toString() : null;
            LoadingDialogs.hideKeyboard(phoneEdit);
            // The dialog is created before sending and handed, with the number, to the callback;
            // what follows the reply is up to that callback.
            AuthSubmitter.sendSmsCode(phone, captcha, new PhoneRegisterSendCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.send_verification_code_messages)), phone));
        }
    }
}
